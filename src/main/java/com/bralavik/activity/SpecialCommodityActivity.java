/*
 * Lists the goods of one class and subclass taken from the intent extras, reusing
 * CommodityGridActivity's request and paging. readIntent fills the query and sets the title. Each
 * item is drawn as a full-width CommodityHorizontalAdapter row.
 */
package com.bralavik.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.bralavik.adapter.CommodityHorizontalAdapter;
import com.bralavik.bean.ItemBean;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;
import java.util.Map;

// 专场商品: the goods of a class ("class_id") and its subclass ("subcid")
public class SpecialCommodityActivity extends CommodityGridActivity {

    @Override
    protected RecyclerView.LayoutManager newLayoutManager() {
        // Puts one row under the other instead of the base class's layout.
        return new LinearLayoutManager(this);
    }

    @Override
    protected void readIntent(Map<String, String> query) {
        centerText.setText("专场商品");
        query.put("cid", extra("class_id"));
        query.put("subcid", extra("subcid"));
        // tag and q are sent as empty strings rather than left out of the query.
        query.put("tag", "");
        query.put("q", "");
    }

    @Override
    protected BaseQuickAdapter<ItemBean, ?> newAdapter(List<ItemBean> dataList) {
        return new CommodityHorizontalAdapter(dataList);
    }
}
