/*
 * Renders each GetMemListBean as one row of the item_upgrade layout, in one of two modes chosen by
 * pay_type. When pay_type is "user", it shows an invitation progress panel: a completed/required
 * count, the number still missing, an invite button and a progress bar. Any other value shows a
 * selectable tier card instead, with a check image driven by isChoice, the title, the income
 * message and the price.
 */
package com.beltara.adapter;

import android.annotation.SuppressLint;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ntsshop.tts.R;
import com.beltara.bean.GetMemListBean;

import java.util.List;

public class UpgradeAdapter extends BaseQuickAdapter<GetMemListBean, BaseViewHolder> {

    /**
     * The row layout item_upgrade is fixed here, so every row inflates it and convert only changes
     * which inner panel is visible.
     */
    public UpgradeAdapter(@Nullable List<GetMemListBean> data) {
        super(R.layout.item_upgrade, data);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, GetMemListBean item) {
        RelativeLayout memberLayout = helper.getView(R.id.memberLayout);
        LinearLayout ortherLayout = helper.getView(R.id.ortherLayout);
        // Calling equals on the literal avoids a NullPointerException, so a null pay_type falls
        // through to the tier-card branch.
        if ("user".equals(item.getPay_type())) {
            // Each branch sets both panels' visibility because view holders are recycled; setting
            // only one would leave the other panel showing from an earlier row.
            memberLayout.setVisibility(View.GONE);
            ortherLayout.setVisibility(View.VISIBLE);
            helper.setText(R.id.completeText, "完成人数" + item.getShare_num() + "/" + item.getMember_num());
            int spaceNum = 0;
            try {
                // Remaining count is member_num minus share_num, so "10" and "3" give 7; a null or
                // non-numeric value throws NumberFormatException and leaves spaceNum at 0.
                spaceNum = Integer.parseInt(item.getMember_num()) - Integer.parseInt(item.getShare_num());
            } catch (Exception e) {
                e.printStackTrace();
            }
            helper.setText(R.id.centerText, "已邀请粉丝" + item.getShare_num() + "人，还差" + spaceNum + "人成为" + item.getMem_title());
            // Registering the child click lets the invite button's taps reach the adapter's
            // item-child click listener.
            helper.addOnClickListener(R.id.invitationBtn);
            ProgressBar progressBar = helper.getView(R.id.progressBar);
            // share_rate is read straight from the field, and ProgressBar clamps it to the bar's
            // own min/max range.
            progressBar.setProgress(item.share_rate);

        } else {
            memberLayout.setVisibility(View.VISIBLE);
            ortherLayout.setVisibility(View.GONE);
            ImageView choiceImage = helper.getView(R.id.choiceImage);
            // Both outcomes set a background, so a recycled row never keeps the previous item's
            // checked image.
            if (item.isChoice) {
                choiceImage.setBackgroundResource(R.mipmap.upgrade_checked_image);
            } else {
                choiceImage.setBackgroundResource(R.mipmap.upgrade_checked_image_normal);
            }
            helper.setText(R.id.gradeText, item.getTitle());
            helper.setText(R.id.equityText, item.getIncome_msg());
            helper.setText(R.id.moneyText, "¥" + item.getMember_balance());
        }


    }
}
