/*
 * When lazy init first runs, fetches the community category list and turns each category into a
 * tab backed by its own CommunitysFragment. requestClassList posts with no parameters. On a
 * successful reply it replaces titleList and passes it to setTabLayoutData. That method builds the
 * fragment list and a new pager adapter from titleList and fragmentList, paired by index, and
 * links the tab strip to the pager. A reply with an error code shows its message as a toast.
 */
package com.zentalio.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.widget.Toast

import baselibrary.karision.com.baselibrary.dao.INetListenner
import baselibrary.karision.com.baselibrary.http.HttpUtils
import baselibrary.karision.com.baselibrary.model.HttpResultNew
import baselibrary.karision.com.baselibrary.model.IBaseModel

import com.zentalio.adapter.CommunityTabLayoutAdapter
import com.zentalio.bean.ClassListBean
import com.bralevo.lib.BaseApplication
import com.bralevo.wongxd.FgtTemp
import com.ntsshop.tts.R

import kotlinx.android.synthetic.main.fragment_community.*

class CommunityFragment : FgtTemp() {
    private var adapter: CommunityTabLayoutAdapter? = null
    private var titleList: ArrayList<ClassListBean> = ArrayList()
    private var fragmentList: ArrayList<Fragment> = ArrayList()


    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        requestClassList()
    }

    private fun requestClassList() {
        val params = HashMap<String, Any>()
        HttpUtils.post(BaseApplication.appContext.getString(R.string.diy4), BaseApplication.appContext.getString(R.string.diy5)
                , BaseApplication.appContext.getString(R.string.tk_url) + "community/classlist", params
                , activity, ClassListBean::class.java, object : INetListenner<IBaseModel> {
            override fun onResult(model: IBaseModel?) {
                if (model is HttpResultNew) {
                    // Replies whose what is not 1 are ignored, and no toast is shown.
                    if (model.what == 1) {
                        if (model.errcode == 200) {
                            try {
                                titleList.clear()
                                // The reply data is cast to a list. A failed cast is caught below
                                // and leaves titleList empty, because it was cleared first.
                                titleList.addAll(model.data as MutableList<ClassListBean>)
                                // With an empty list no tabs are built, and any existing pager
                                // adapter stays as it was.
                                if (titleList != null && titleList.size > 0) {
                                    setTabLayoutData(titleList)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } else {
                            Toast.makeText(activity(), model.msg, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        }
                , 1
                , true)
    }

    private fun setTabLayoutData(list: MutableList<ClassListBean>) {
        fragmentList.clear()
        for (i in list.indices) {
            val fragment = CommunitysFragment()
            val map = HashMap<String, Any>()
            map.put("id", list[i].id)
            try {
                // child is passed on only when it has entries. The try also catches an exception
                // while reading it, so that entry still gets a tab carrying just its id.
                if (list[i].child != null && list[i].child.size > 0) {
                    map.put("child", list[i].child)
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            fragment.transmitData(map)
            fragmentList.add(fragment)
        }
        // Titles and fragments share indices, so the tab at position 2 shows the fragment built
        // from list[2].
        adapter = CommunityTabLayoutAdapter(childFragmentManager, titleList, fragmentList)
        view_pager?.offscreenPageLimit = 1
        view_pager?.adapter = adapter
        //关联标题和菜单
        tab_layout?.setupWithViewPager(view_pager)
        view_pager?.currentItem = 0
        adapter?.notifyDataSetChanged()
    }


    override fun layoutRes(): Int {
        return R.layout.fragment_community
    }


}
