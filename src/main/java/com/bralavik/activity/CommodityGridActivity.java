/*
 * Shows goods from api/items in a two-column grid and opens CommodityDetailActivity with an item's
 * item_id when it is tapped. readIntent fills the query from the intent once, in initData. Each
 * page request then sends a copy of that query through postPage, with the list and adapter it
 * fills. readIntent, extra and newAdapter are protected, so a subclass can change the query or the
 * adapter.
 */
package com.bralavik.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bralavik.adapter.CommodityGridAdapter;
import com.bralavik.bean.ItemBean;
import com.bralavik.bean.ItemsBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ntsshop.tts.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 商品列表: the goods of a class ("cid") or a tag ("tag"), under the title "title"
public class CommodityGridActivity extends PagedListActivity {

    private BaseQuickAdapter<ItemBean, ?> adapter;
    private final List<ItemBean> dataList = new ArrayList<>();
    /**
     * Filled once by readIntent and reused unchanged for every page request.
     */
    private final Map<String, String> query = new HashMap<>();

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_commodity_grid;
    }

    @Override
    protected RecyclerView.LayoutManager newLayoutManager() {
        return new GridLayoutManager(this, 2);
    }

    @Override
    protected void initData() {
        // readIntent runs first, so query holds its keys before the refresh started below asks for
        // any page.
        readIntent(query);
        adapter = newAdapter(dataList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                Intent intent = new Intent(mBaseActivity(), CommodityDetailActivity.class);
                // position is used as an index into dataList, the list the adapter was built on.
                intent.putExtra("item_id", dataList.get(position).getItem_id());
                startActivity(intent);
            }
        });
        refreshLayout.autoRefresh();
    }

    /** Sets the title and puts what the goods are asked for by (besides the page) into query. */
    protected void readIntent(Map<String, String> query) {
        centerText.setText(getIntent().getStringExtra("title"));
        // A missing cid or tag goes as "", so both keys are in every request.
        query.put("cid", extra("cid"));
        query.put("tag", extra("tag"));
        // q is sent empty here.
        query.put("q", "");
    }

    /** The intent's extra of this name, or "" without it. */
    protected String extra(String name) {
        String value = getIntent().getStringExtra(name);
        return value == null ? "" : value;
    }

    protected BaseQuickAdapter<ItemBean, ?> newAdapter(List<ItemBean> dataList) {
        // A subclass can return another adapter over the same list.
        return new CommodityGridAdapter(dataList);
    }

    @Override
    protected void requestPage() {
        // A new copy of query each time, so any keys postPage adds to its map, such as the page,
        // stay out of query.
        postPage("api/items", new HashMap<>(query), ItemsBean.class, dataList, adapter);
    }
}
