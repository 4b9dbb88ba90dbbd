/*
 * Shows the task center screen. onCreate sets the layout, binds the views through Butter Knife and
 * sets the title, and every click is routed to onViewClicked. The back view finishes the screen
 * and the bind WeChat row opens BindWeChatActivity; the sign board and daily share rows do nothing
 * when clicked.
 */
package com.bralevo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ntsshop.tts.R;

/**
 * 任务中心
 */
public class TaskCenterActivity extends BaseActivity {

    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.subhead)
    TextView subhead;
    @BindView(R.id.sign_board)
    LinearLayout signBoard;
    @BindView(R.id.bind_hint_text)
    TextView bindHintText;
    @BindView(R.id.bind_we_chat)
    LinearLayout bindWeChat;
    @BindView(R.id.share_daily)
    LinearLayout shareDaily;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_center);
        // Binding has to follow setContentView, because the binder's required-view lookups fail
        // when the layout is not yet set.
        ButterKnife.bind(this);
        titleText.setText("任务中心");

    }

    /**
     * The generated binder calls this method for all four ids, so the view id decides the action.
     */
    @OnClick({R.id.title_back, R.id.sign_board, R.id.bind_we_chat, R.id.share_daily})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.sign_board:
                break;
            case R.id.bind_we_chat:
                startActivity(new Intent(this, BindWeChatActivity.class));
                break;
            case R.id.share_daily:
                break;
            default:
        }
    }
}
