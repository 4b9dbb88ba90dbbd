/*
 * Shows a read-only profile page. The nickname and phone number are passed as fragment arguments
 * by newInstance and read back during lazy init.
 */
package com.beltara.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bralevo.wongxd.FgtTemp
import com.ntsshop.taobaoke.R

class FgtPersonalData : FgtTemp()
{
    
    companion object
    {
        // Either value may be null; a null is stored as is and becomes "" when read in
        // onLazyInitView.
        fun newInstance(nickName: String?, phoneNumber : String?): FgtPersonalData {
            val fgtPersonalData = FgtPersonalData()
            val bundle = Bundle().apply {
                putString("nick_name", nickName)
                putString("phone_number", phoneNumber)
            }
            fgtPersonalData.arguments = bundle
            return fgtPersonalData
        }
    }
    
    override fun layoutRes(): Int = com.ntsshop.tts.R.layout.fgt_personal_data
    
    override fun onLazyInitView(savedInstanceState: Bundle?)
    {
        super.onLazyInitView(savedInstanceState)
        // Back pops this fragment, unlike the income screen, which finishes its Activity.
        view!!.findViewById<LinearLayout>(R.id.backLayout)?.visibility = View.VISIBLE              //返回按钮
        view!!.findViewById<LinearLayout>(R.id.backLayout)?.setOnClickListener {
            pop()
        }
        view!!.findViewById<TextView>(R.id.centerText)?.text = "个人资料"
        
        // Lazy locals are evaluated at the first isEmpty check below; a missing key falls back to
        // "".
        val nickName by lazy { arguments().getString("nick_name") ?: "" }
        val phoneNumber by lazy { arguments().getString("phone_number") ?: "" }
        
        // An empty value leaves the TextView's layout default in place instead of blanking it.
        if (!TextUtils.isEmpty(nickName))
        {
            val nickTv = view!!.findViewById<TextView>(R.id.nick_name)
            nickTv.text = nickName
        }
        if (!TextUtils.isEmpty(phoneNumber))
        {
            val phoneTv = view!!.findViewById<TextView>(R.id.phone_number)
            phoneTv.text = phoneNumber
        }
    }
}
