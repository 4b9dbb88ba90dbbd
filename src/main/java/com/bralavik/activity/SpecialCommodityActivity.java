package com.bralavik.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import baselibrary.karision.com.baselibrary.dao.INetListenner;
import baselibrary.karision.com.baselibrary.http.HttpUtils;
import baselibrary.karision.com.baselibrary.model.HttpResultNew;
import baselibrary.karision.com.baselibrary.model.IBaseModel;

import com.base.BaseActivity;
import com.bralavik.adapter.CommodityHorizontalAdapter;
import com.bralavik.bean.ItemBean;
import com.bralavik.bean.ItemsBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ntsshop.tts.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.utils.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 专场商品: the goods of a class ("class_id") and its subclass ("subcid")
public class SpecialCommodityActivity extends BaseActivity {

    private LinearLayout backLayout;
    private TextView centerText;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private CommodityHorizontalAdapter adapter;
    private final List<ItemBean> dataList = new ArrayList<>();
    private String classId = "";
    private String subcid = "";
    private int pageIndex = 1;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_commodity_grid;
    }

    @Override
    protected void initView() {
        backLayout = findView(R.id.backLayout);
        centerText = findView(R.id.centerText);
        refreshLayout = findView(R.id.refreshLayout);
        recyclerView = findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void setListener() {
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                pageIndex = 1;
                requestItems();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                pageIndex++;
                requestItems();
            }
        });
    }

    @Override
    protected void initData() {
        centerText.setText("专场商品");
        if (getIntent().getStringExtra("class_id") != null) {
            classId = getIntent().getStringExtra("class_id");
        }
        if (getIntent().getStringExtra("subcid") != null) {
            subcid = getIntent().getStringExtra("subcid");
        }
        adapter = new CommodityHorizontalAdapter(dataList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                Intent intent = new Intent(mBaseActivity(), CommodityDetailActivity.class);
                intent.putExtra("item_id", dataList.get(position).getItem_id());
                startActivity(intent);
            }
        });
        refreshLayout.autoRefresh();
    }

    private void requestItems() {
        Map<String, String> params = new HashMap<>();
        params.put("cid", classId);
        params.put("subcid", subcid);
        params.put("tag", "");
        params.put("q", "");
        params.put("page", String.valueOf(pageIndex));
        params.put("pagesize", "10");
        HttpUtils.post(getString(R.string.diy4), getString(R.string.diy5), getString(R.string.tk_url) + "api/items", params, this, ItemsBean.class, new INetListenner() {
            @Override
            public void onResult(IBaseModel model) {
                if (model instanceof HttpResultNew) {
                    HttpResultNew hrn = (HttpResultNew) model;
                    if (hrn.what == 1) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        if (hrn.getErrcode() == 200) {
                            if (pageIndex == 1) {
                                dataList.clear();
                            }
                            if (hrn.getData() != null && ((ItemsBean) hrn.getData()).item != null) {
                                dataList.addAll(((ItemsBean) hrn.getData()).item);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastHelper.INSTANCE.shortToast(mBaseActivity(), hrn.getMsg());
                        }
                    }
                }
            }
        }, 1, true);
    }
}
