/*
 * Activity shell that loads FgtPersonalCenter as root into R.id.fl and turns the back key into a
 * two-press exit that ends the whole process.
 */
package com.beltara.activity

import android.os.Bundle
import android.view.KeyEvent

import com.bralevo.wongxd.AtyTemp
import com.ntsshop.taobaoke.JmApp
import com.ntsshop.tts.R
import com.beltara.fragment.FgtPersonalCenter
import com.utils.ToastHelper

import kotlin.system.exitProcess

class AtyPersonalCenter:AtyTemp() {
    private var exitTime:Long=0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.aty_conmmen)
        loadRootFragment(R.id.fl, FgtPersonalCenter())
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Only the first down event of a press counts, so holding the key down cannot trigger the
        // exit.
        if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN && event.repeatCount == 0) {
            // exitTime starts at 0, so the first press always toasts; presses at 10,000 and 11,500
            // ms differ by 1,500 and exit, while a second press at 12,500 would toast again.
            if (System.currentTimeMillis() - exitTime <= 2000)
            {
                //2秒钟内按下第二就退出APP
                finish()
                exitProcess(0)
            }
            ToastHelper.shortToast(JmApp.mContext,"再按一次退出")
            //有一次按下就刷新该值
            exitTime = System.currentTimeMillis()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
