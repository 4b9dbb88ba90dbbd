/*
 * Shows the user's exchange records as a paged list with pull-to-refresh and load-more, and lets
 * them clear all records through the header's right button. initData builds the adapter over
 * dataList first and then calls setRefresh, whose autoRefresh call triggers the first onRefresh
 * and so the first request. pageIndex is shared: the refresh and load-more listeners set it before
 * requesting, and the response callback reads it to decide whether to replace the list or add to
 * it. The clear dialog posts a separate request and empties dataList on success.
 */
package com.fennetia.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.BaseActivity;
import com.bumptech.glide.Glide;
import com.fennetia.bean.ExchangeListBean;
import com.bralevo.activity.view.MyListView;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.adapter.CommonAdapter;
import com.bralevo.lib.adapter.ViewHolder;
import com.bralevo.lib.custom.CustomDialog;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.util.ChangeColorUtil;
import com.ntsshop.tts.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.utils.ToastHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class ExchangeRecordActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout backLayout;
    private TextView centerText;
    private LinearLayout rightLayout;
    private TextView rightText;
    private RefreshLayout refreshLayout;
    private MyListView listView;  // 显示兑换记录

    /**
     * Backing list handed to the adapter; the code changes it in place and then calls
     * notifyDataSetChanged rather than replacing it.
     */
    private List<ExchangeListBean> dataList = new ArrayList<>();
    private CommonAdapter<ExchangeListBean> adapter;
    /**
     * One-based page number; refresh resets it to 1 and load-more increments it before each
     * request.
     */
    private int pageIndex = 1;

    @Override
    protected void initView() {
        backLayout = findView(R.id.backLayout);
        backLayout.setVisibility(View.VISIBLE);
        centerText = findView(R.id.centerText);

        rightLayout = findView(R.id.rightLayout);
        rightText = findView(R.id.rightText);
        rightText.setVisibility(View.VISIBLE);

        refreshLayout = findView(R.id.refreshLayout);

        listView = findView(R.id.exchange_record_list);
        listView.setFocusable(false);
    }

    @Override
    protected void setListener() {
        backLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == backLayout) {
            finish();
        }
        if (v == rightLayout) {
            promptDialog();
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_exchange_record;
    }

    @Override
    protected void initData() {
        centerText.setText("兑换记录");
        rightText.setText("清空");

        initAdapter();
        // The adapter must exist before setRefresh, because autoRefresh starts a request whose
        // callback calls adapter.notifyDataSetChanged.
        setRefresh();
    }

    /**
     * 刷新
     */
    private void setRefresh() {

        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NotNull RefreshLayout refreshLayout) {
                pageIndex = 1;

                requestExchangeList();
                // The spinner stops after a fixed 1500 ms whether or not the response has arrived.
                refreshLayout.finishRefresh(1500);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // After page 1, the first load-more asks for page 2, which is items 11 to 20 at a
                // page size of 10; the index stays incremented even if that request fails or
                // returns nothing.
                pageIndex = pageIndex + 1;

                requestExchangeList();
                refreshLayout.finishLoadMore(1500);
            }
        });
        refreshLayout.autoRefresh();
    }

    /**
     * 填充列表内容
     */
    private void initAdapter(){
        // Row binding lives in the four-argument convert; the two-argument override is left empty.
        adapter = new CommonAdapter<ExchangeListBean>(mBaseActivity(), dataList, R.layout.item_exchange_record, true){
            @Override
            public void convert(ViewHolder viewHolder, ExchangeListBean item, int position){
                super.convert(viewHolder, item, position);
                Glide.with(mBaseActivity()).load(item.img).into((ImageView)viewHolder.getView(R.id.item_exchange_record_image));
                viewHolder.setText(R.id.item_exchange_record_title, item.p_name);
                // The label depends on p_mode, "0" for balance and "1" for coins; other modes
                // leave the price view unchanged. ChangeColorUtil gets "#000000" with the bounds 0
                // and 3, which line up with the three-character label prefix.
                if ("0".equals(item.p_mode)) {
                    viewHolder.<TextView>getView(R.id.item_exchange_record_price).setText(ChangeColorUtil.changeColor("余额："+item.p_point,"#000000",0,3));
                }else if ("1".equals(item.p_mode)) {
                    viewHolder.<TextView>getView(R.id.item_exchange_record_price).setText(ChangeColorUtil.changeColor("金币："+item.p_point,"#000000",0,3));
                }
                // created holds Unix seconds as a string and is formatted by times.
                viewHolder.setText(R.id.item_exchange_record_time, "兑换时间：" + times(item.created));
                // Only status "0" shows as not shipped; every other value, null included, shows as
                // shipped.
                if ("0".equals(item.status)) {
                    viewHolder.<TextView>getView(R.id.item_exchange_record_number).setText(ChangeColorUtil.changeColor("状态：未发货","#000000",0,3));
                }else {
                    viewHolder.<TextView>getView(R.id.item_exchange_record_number).setText(ChangeColorUtil.changeColor("状态：已发货","#000000",0,3));
                }

                viewHolder.setText(R.id.courier_number, "快递单号："+item.courier_number);
                TextView  copy_text = viewHolder.getView(R.id.copy_text);
                // The listener is set again on each bind, so a recycled row copies the courier
                // number of the item it currently shows.
                copy_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A null or empty courier number shows the failure toast and leaves the
                        // clipboard unchanged.
                        if (!TextUtils.isEmpty(item.courier_number)) {
                            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            cmb.setText(item.courier_number);
                            ToastHelper.INSTANCE.shortToast(mBaseActivity(), "复制成功");
                        } else {
                            ToastHelper.INSTANCE.shortToast(mBaseActivity(), "复制失败");
                        }                    }
                });
            }
            @Override
            public void convert(ViewHolder viewHolder, ExchangeListBean item){
                
            }
        };
        listView.setAdapter(adapter);
    }




    /**
     * 获取兑换记录列表
     */
    public void requestExchangeList() {
        Map<String, String> params = new HashMap<>();
        params.put("username", UserDataCache.getSingle().getAccount());
        params.put("password", UserDataCache.getSingle().getPassword());
        // Page size is fixed at 10, which is what the load-more page arithmetic assumes.
        params.put("page", String.valueOf(pageIndex));
        params.put("pagesize","10");
        HttpRequest.getSingle().post("need3/echangelist", params, ExchangeListBean.class,
                new HttpCallBackListener<List<ExchangeListBean>>() {
                    @Override
                    public void onBack(HttpResult<List<ExchangeListBean>> result) {
                        if (result.errcode == 0) {
                            // A null data field leaves the list as it is. Page 1 clears first so a
                            // refresh replaces the rows, while later pages append; an empty later
                            // page adds nothing.
                            if (result.data != null) {
                                if (pageIndex == 1) {
                                    dataList.clear();
                                }
                                dataList.addAll(result.data);
                                adapter.notifyDataSetChanged();
                            }
                        }else {
                            ToastHelper.INSTANCE.shortToast(mBaseActivity(), result.errmsg);
                        }
                    }
                });
    }


    // 时间戳转换时间
    public String times(String times) {
        // Formats in the device's default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 这个是你要转成后的时间的格式
        Long.valueOf(times);
        // A non-numeric or out-of-int-range string throws NumberFormatException. Multiplying by
        // 1000L makes the millisecond value a long, so "86400" becomes 86,400,000 ms, one day
        // after the epoch, without int overflow.
        int seconds = Integer.parseInt(times);
        String time = simpleDateFormat.format(new Date(seconds * 1000L));// 时间戳转换成时间
        return time;
    }



    private CustomDialog promptDialog;
    /**
     * 提示对话框
     */
    private void promptDialog() {
        // Uses the dialog_prompt layout, which has its own prompt_content id, unlike the
        // prompt_msg text view of dialog_prompts in the details screen.
        promptDialog = new CustomDialog(mBaseActivity(),R.layout.dialog_prompt);
        promptDialog.setGravity(Gravity.CENTER);
        promptDialog.show();
        promptDialog.setText(R.id.prompt_content, "是否清空我的订单？");
        promptDialog.setText(R.id.prompt_confirm, "确定");

        promptDialog.setOnItemClickListener(R.id.prompt_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptDialog.dismiss();
            }
        });
        promptDialog.setOnItemClickListener(R.id.prompt_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptDialog.dismiss();
                // The clear request sends only the credentials. On success the local list is
                // emptied at once, and the server's errmsg is toasted whatever the outcome.
                Map<String, String> params = new HashMap<>();
                params.put("username",UserDataCache.getSingle().getAccount());
                params.put("password",UserDataCache.getSingle().getPassword());
                HttpRequest.getSingle().post("need3/clean", params, String.class, new HttpCallBackListener<String>() {
                    @Override
                    public void onBack(HttpResult<String> result) {
                        if (result.errcode == 0){
                            dataList.clear();
                            adapter.notifyDataSetChanged();
                        }
                        ToastHelper.INSTANCE.shortToast(mBaseActivity(), result.errmsg);
                    }
                });

            }
        });

    }



}
