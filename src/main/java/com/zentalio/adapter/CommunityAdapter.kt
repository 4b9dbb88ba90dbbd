/*
 * Binds each CommunityBean post to a row: the picture through GlideHelper, then the title and the
 * body text.
 */
package com.zentalio.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ntsshop.tts.R
import com.utils.GlideHelper
import com.zentalio.bean.CommunityBean

/** A post of a community class: picture, title and text. */
class CommunityAdapter(data: List<CommunityBean>?) : BaseQuickAdapter<CommunityBean, BaseViewHolder>(R.layout.item_community, data) {

    override fun convert(helper: BaseViewHolder, item: CommunityBean?) {
        GlideHelper.loadImage(mContext, helper.getView<ImageView>(R.id.communityImage), item?.pic)
        // Null items or fields go straight to setText, so a null title or content shows as empty
        // text.
        helper.setText(R.id.communityTitle, item?.title)
        helper.setText(R.id.communityContent, item?.content)
    }
}
