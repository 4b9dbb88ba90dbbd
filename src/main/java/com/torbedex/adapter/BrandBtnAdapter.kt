/*
 * Binds each BrandBtnBean into item_brand_btn: Glide loads brand_logo into the image view and
 * brand_name goes into the text view, and a null item passes null to both.
 */
package com.torbedex.adapter

import android.widget.ImageView

import com.torbedex.bean.BrandBtnBean
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ntsshop.tts.R

class BrandBtnAdapter(data: List<BrandBtnBean>?) : BaseQuickAdapter<BrandBtnBean, BaseViewHolder>(R.layout.item_brand_btn, data){

    override fun convert(helper: BaseViewHolder, item: BrandBtnBean?) {
        Glide.with(mContext)
                .load(item?.brand_logo)
                .into(helper.getView<ImageView>(R.id.imageView))

        helper.setText(R.id.textView,item?.brand_name)
    }
}
