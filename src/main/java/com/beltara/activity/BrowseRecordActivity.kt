package com.beltara.activity

import com.beltara.adapter.BrowseRecordAdapter
import com.beltara.bean.GetBrowseBean

/**
 * 浏览记录
 */
class BrowseRecordActivity : GoodsRecordActivity<GetBrowseBean>("浏览记录", "api/getbrowse", "api/delbrowse", GetBrowseBean::class.java, ::BrowseRecordAdapter, { it.item_id })
