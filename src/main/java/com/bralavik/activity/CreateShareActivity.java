/*
 * Lets the user pick which pictures go out with an item's share text. The GetShareBean comes from
 * the "info" extra. Its content is shown, and its pictures are wrapped as CreateShareBean entries
 * with a checked flag in a three-column grid. A tap on a picture flips its flag. The share button
 * sends the content followed by the links of the checked pictures through the system share
 * chooser.
 */
package com.bralavik.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.BaseActivity;
import com.bralavik.adapter.CreateShareAdapter;
import com.bralavik.bean.CreateShareBean;
import com.bralavik.bean.GetShareBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ntsshop.tts.R;

import java.util.ArrayList;
import java.util.List;

// 创建分享: the item's share text and the pictures to share with it ("info", a GetShareBean)
public class CreateShareActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout backLayout;
    private TextView centerText;
    private TextView contentText;
    private TextView shareText;
    private RecyclerView recyclerView;
    private CreateShareAdapter adapter;
    private final List<CreateShareBean> imageList = new ArrayList<>();
    /**
     * Read from the "info" extra in initData; onClick reads its content again to build the shared
     * text.
     */
    private GetShareBean shareBean;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_create_share;
    }

    @Override
    protected void initView() {
        backLayout = findView(R.id.backLayout);
        centerText = findView(R.id.centerText);
        contentText = findView(R.id.share_content);
        shareText = findView(R.id.share_send);
        recyclerView = findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
    }

    @Override
    protected void setListener() {
        backLayout.setOnClickListener(this);
        shareText.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        centerText.setText("创建分享");
        // Expects the extra to be present, since getContent is called on it right away.
        shareBean = (GetShareBean) getIntent().getSerializableExtra("info");
        contentText.setText(shareBean.getContent());
        if (shareBean.getImages() != null) {
            // The first picture is picked to begin with.
            for (int i = 0; i < shareBean.getImages().size(); i++) {
                // Example: three pictures give the flags true, false, false.
                imageList.add(new CreateShareBean(shareBean.getImages().get(i), i == 0));
            }
        }
        adapter = new CreateShareAdapter(imageList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Any child view of a cell flips that picture's flag, so several pictures or none
                // may be picked.
                imageList.get(position).setChecked(!imageList.get(position).isChecked());
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Two separate checks; a click matches at most one of the two views.
        if (v == backLayout) {
            finish();
        }
        if (v == shareText) {
            // The text goes out with the links of the picked pictures.
            StringBuilder text = new StringBuilder(shareBean.getContent());
            for (CreateShareBean image : imageList) {
                if (image.isChecked()) {
                    // Example: content "A" with pictures 1 and 3 checked gives "A", a newline,
                    // link 1, a newline, link 3; with none checked only the content is sent.
                    text.append("\n").append(image.getImage());
                }
            }
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_TEXT, text.toString());
            // The chooser lists the apps that take plain text every time, titled 分享到.
            startActivity(Intent.createChooser(send, "分享到"));
        }
    }
}
