/*
 * Base fragment that inflates the subclass's layout using the attaching activity as context. Once
 * the view exists, it calls transmitData and transmitDatas with null, then initView, setListener
 * and initData in that order. mContext is set in onAttach, which runs before onCreateView, so it
 * is available for inflation. When getLayout returns 0, no view is stored and the superclass
 * result is returned.
 */
package com.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

abstract class BaseFragment : Fragment() {

    var mContext:Context?=null

    private var mView:View?=null

    /**
     * Throws NullPointerException if called before onAttach has run.
     */
    fun mContext():Context{
        return mContext?:throw NullPointerException()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layout = getLayout()
        if(layout!=0){
            mView = LayoutInflater.from(mContext).inflate(layout,container,false)
        }
        // Falls back to the superclass view only when no layout was inflated.
        return mView?:super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        transmitData(null)
        transmitDatas(null)
        initView()
        setListener()
        initData()
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        mContext=getActivity()
    }

    open fun transmitData(map: Map<*, *>?){

    }

    open fun transmitDatas(obj: Any?){

    }

    abstract fun initView()

    abstract fun setListener()

    abstract fun initData()

    abstract fun getLayout():Int

    /**
     * Looks only inside the stored view, so it returns null when getLayout was 0.
     */
    protected fun <V>findView(id:Int):V?{
        val view = mView?.findViewById<View>(id)
        return view as V?
    }

    protected fun <V>findView(headView: View?, id: Int):V?{
        val view = headView?.findViewById<View>(id)
        return view as V?
    }

    open fun refreshData(){

    }
}
