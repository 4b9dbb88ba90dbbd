/*
 * Shows one category's items in a two-column grid with pull-to-refresh and load-more. transmitData
 * stores the category id, and initData creates the adapter over dataList and attaches the refresh
 * and load-more listeners. Both listeners call requestGetItem with getClassId, the current
 * pageIndex and the host activity's keyword, and the reply appends items to dataList. Refresh
 * clears the list and starts again from page 1; load-more moves to the next page and is held back
 * until the pending reply arrives.
 */
package com.fennetia.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fennetia.activity.ExchangeDetailsActivity;
import com.fennetia.activity.ExchangeZonesActivity;
import com.fennetia.adapter.FenneTiaFragmentAdapter;
import com.fennetia.bean.GetItemBean;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.fragment.BaseFragment;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.ntsshop.tts.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * 兑换专区
 */

public class ExchangeZonesFragment extends BaseFragment {

    private FenneTiaFragmentAdapter adapter;
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;

    /**
     * Stays "" until transmitData supplies a "classid", and is sent as-is.
     */
    private String getClassId = "";//分类ID
    private List<GetItemBean> dataList = new ArrayList<>();
    /**
     * The 1-based page number sent as "page".
     */
    private int pageIndex = 1;
    private boolean isLoadMore = true;//是否可以加载更多

    /**
     * A null map is ignored, and a missing "classid" makes requireNonNull throw, which the catch
     * logs; in both cases getClassId keeps its previous value.
     */
    @Override
    public void transmitData(Map map) {
        if (map != null) {
            try {
                getClassId = Objects.requireNonNull(map.get("classid")).toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void initView() {
        refreshLayout = findView(R.id.exchange_zone_refresh);
        recyclerView = findView(R.id.exchange_zone_recycler_view);
        // Two items per row.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
    }

    @Override
    public void initData() {
        initAdapter();
        setRefresh();
    }

    private void setRefresh() {
        refreshLayout.autoRefresh();
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NotNull RefreshLayout refreshLayout) {
                // Resets to page 1 and empties the grid before requesting, so old items disappear
                // at once and the reply fills the list from the start.
                pageIndex = 1;
                dataList.clear();
                adapter.notifyDataSetChanged();
                requestGetItem(getClassId);
            }
        }).setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Only one load-more request can be pending: a second swipe before the reply
                // arrives is ignored, and onBack opens the gate again.
                if (isLoadMore) {
                    pageIndex++;
                    requestGetItem(getClassId);
                    isLoadMore = false;//防止重复请求
                }
            }
        });
    }

    private void initAdapter() {
        // The adapter holds dataList itself, so adding to the list and then calling
        // notifyDataSetChanged is enough to show new items.
        adapter = new FenneTiaFragmentAdapter(dataList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), ExchangeDetailsActivity.class);
                // The position indexes dataList directly, and the item's id is passed to the
                // details screen as "item_id".
                intent.putExtra("item_id", dataList.get(position).id);
                startActivity(intent);
            }
        });
    }

    /**
     * @param classId 分类ID
     */
    public void requestGetItem(String classId) {
        Map<String, String> map = new HashMap<>();
        map.put("username", UserDataCache.getSingle().getAccount());
        map.put("password", UserDataCache.getSingle().getPassword());
        map.put("classid", classId);
        try {
            // When the static activity reference is null, the exception is caught and logged, and
            // the request goes out without "shopname".
            map.put("shopname", ExchangeZonesActivity.exchangeZonesActivity.getKeyWords);
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("page", String.valueOf(pageIndex));
        // Each page asks for 10 items.
        map.put("pagesize", "10");
        HttpRequest.getSingle().post("need6/newgetitem", map, GetItemBean.class,
                new HttpCallBackListener<List<GetItemBean>>() {
                    @Override
                    public void onBack(HttpResult<List<GetItemBean>> httpResult) {
                        // Every reply, successful or not, stops both indicators and allows
                        // load-more again.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        isLoadMore = true;
                        // A successful reply with no items appends nothing but keeps pageIndex
                        // where it is; for example, an empty page 2 means the next load-more asks
                        // for page 3. A failed refresh (page 1) leaves the cleared list empty.
                        if (httpResult.errcode == 0 && httpResult.data != null) {
                            if (httpResult.data.size() > 0) {
                                dataList.addAll(httpResult.data);
                            }
                            adapter.notifyDataSetChanged();
                        } else if (pageIndex > 1) {
                            // A failed load-more steps back, so the next one asks for the same page.
                            pageIndex--;
                        }
                    }
                });
    }

    @Override
    public int getResouceLayoutId() {
        return R.layout.fragment_exchange_zone;
    }

    @Override
    public void onActivityFragmentResult(String key) {

    }
}
