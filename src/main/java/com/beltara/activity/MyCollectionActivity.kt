package com.beltara.activity

import com.beltara.adapter.MyCollectionAdapter
import com.beltara.bean.GetCollectBean

/**
 * 我的收藏
 */
class MyCollectionActivity : GoodsRecordActivity<GetCollectBean>("我的收藏", "api/getcollect", "api/delcollect", GetCollectBean::class.java, ::MyCollectionAdapter, { it.item_id })
