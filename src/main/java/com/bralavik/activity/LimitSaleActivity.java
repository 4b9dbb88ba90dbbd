/*
 * Builds a flash-sale screen on top of PagedListActivity. initData asks api/rushbuytime for the
 * time slots and shows them in a sideways row. When at least one slot arrives, autoRefresh fires
 * the base class's refresh listener, which resets to page 1 and calls requestPage. requestPage
 * sends the picked slot's time to api/getrushbuy. Tapping a slot changes checkedPosition and loads
 * that slot's goods again from page 1. Tapping a good opens CommodityDetailActivity with its
 * item_id.
 */
package com.bralavik.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import baselibrary.karision.com.baselibrary.dao.INetListenner;
import baselibrary.karision.com.baselibrary.http.HttpUtils;
import baselibrary.karision.com.baselibrary.model.HttpResultNew;
import baselibrary.karision.com.baselibrary.model.IBaseModel;

import com.bralavik.adapter.LimitSaleAdapter;
import com.bralavik.adapter.LimitTopAdapter;
import com.bralavik.bean.GetRushBuyBean;
import com.bralavik.bean.LimitTopBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ntsshop.tts.R;
import com.utils.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 限时抢购: the day's time slots on top, the goods of the picked slot below
public class LimitSaleActivity extends PagedListActivity {

    /** The live screen; LimitTopAdapter reads the picked slot from it. */
    public static LimitSaleActivity limitSaleActivity;
    /**
     * Index into topList of the picked slot, read by requestPage. It starts at 0, so the first
     * slot's goods load first.
     */
    public int checkedPosition = 0;

    private RecyclerView topRecyclerView;
    private LimitTopAdapter topAdapter;
    private LimitSaleAdapter saleAdapter;
    private final List<LimitTopBean> topList = new ArrayList<>();
    private final List<GetRushBuyBean> saleList = new ArrayList<>();

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_limit_sale;
    }

    @Override
    protected void initView() {
        limitSaleActivity = this;
        super.initView();
        topRecyclerView = findView(R.id.topRecyclerView);
        // Only the slot row is set up here; the goods list gets its layout manager in
        // super.initView through newLayoutManager.
        topRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    protected void initData() {
        centerText.setText("限时抢购");
        topAdapter = new LimitTopAdapter(topList);
        topRecyclerView.setAdapter(topAdapter);
        topAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The position is stored before notifyDataSetChanged so the rebound row sees the
                // new pick. autoRefresh then goes through the refresh listener, whose page reset
                // makes the first answer replace the old slot's goods instead of adding to them.
                checkedPosition = position;
                topAdapter.notifyDataSetChanged();
                refreshLayout.autoRefresh();
            }
        });
        saleAdapter = new LimitSaleAdapter(saleList);
        recyclerView.setAdapter(saleAdapter);
        saleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                Intent intent = new Intent(mBaseActivity(), CommodityDetailActivity.class);
                // The item_id comes from saleList, the same list the adapter draws, so the tapped
                // position matches the row.
                intent.putExtra("item_id", saleList.get(position).getItem_id());
                startActivity(intent);
            }
        });
        requestTimes();
    }

    private void requestTimes() {
        // Posts with no params, and the answer's data is read as a list of LimitTopBean.
        HttpUtils.post(getString(R.string.diy4), getString(R.string.diy5), getString(R.string.tk_url) + "api/rushbuytime", null, this, LimitTopBean.class, new INetListenner() {
            @Override
            public void onResult(IBaseModel model) {
                if (model instanceof HttpResultNew) {
                    HttpResultNew hrn = (HttpResultNew) model;
                    if (hrn.what == 1) {
                        if (hrn.getErrcode() == 200) {
                            // The row is cleared before filling, so a repeated call does not
                            // double the slots; null data leaves it empty.
                            topList.clear();
                            if (hrn.getData() != null) {
                                topList.addAll((List<LimitTopBean>) hrn.getData());
                            }
                            topAdapter.notifyDataSetChanged();
                            // requestPage indexes topList by checkedPosition, so goods are asked
                            // for only once there is a slot to index.
                            if (!topList.isEmpty()) {
                                refreshLayout.autoRefresh();
                            }
                        } else {
                            // Any errcode other than 200 shows the server's message and leaves the
                            // slot row as it was.
                            ToastHelper.INSTANCE.shortToast(mBaseActivity(), hrn.getMsg());
                        }
                    }
                }
            }
        }, 1, true);
    }

    @Override
    protected void requestPage() {
        Map<String, String> params = new HashMap<>();
        // postPage adds page and pagesize to this map, so only the slot filter is set here.
        params.put("time", topList.get(checkedPosition).getTime());
        postPage("api/getrushbuy", params, GetRushBuyBean.class, saleList, saleAdapter);
    }
}
