/*
 * Loads one category's search results from api/items, a page at a time, into a ListView. cid,
 * query and tag come from the Bundle built by newInstance and are read in onCreate. The receiver
 * lives from onCreate to onDestroy, longer than the view. requestItems builds the request and
 * hands the answer to PagedListActivity.showPage, which replaces the rows for page 1 and appends
 * them for later pages. Pull down resets to page 1, pull up moves to the next page, and a keyword
 * broadcast resets to page 1 with the new query.
 */
package com.bralavik.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import baselibrary.karision.com.baselibrary.dao.INetListenner;
import baselibrary.karision.com.baselibrary.http.HttpUtils;
import baselibrary.karision.com.baselibrary.model.IBaseModel;

import com.base.BaseFragment;
import com.bralavik.activity.CommodityDetailActivity;
import com.bralavik.activity.PagedListActivity;
import com.bralavik.adapter.NewResultAdapter;
import com.bralavik.bean.ItemBean;
import com.bralavik.bean.ItemsBean;
import com.bralavik.utils.BroadCastManager;
import com.ntsshop.tts.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One category's search results, a page at a time. A new keyword comes by the "fragment_home_left"
 * broadcast ("q") and starts the list again.
 */
public class CommentFragment extends BaseFragment {

    private String cid;
    private String query;
    private String tag;
    /**
     * Shared by refresh, load-more, the broadcast and initData; 1 means the answer replaces the
     * list.
     */
    private int pageIndex = 1;
    private final List<ItemBean> dataList = new ArrayList<>();
    private NewResultAdapter adapter;
    private SmartRefreshLayout refreshLayout;

    /**
     * The receiver can fire while no view exists. It always keeps the new keyword, so the next
     * request uses it even if none is sent now.
     */
    private final BroadcastReceiver searchReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            query = intent.getStringExtra("q");
            if (refreshLayout != null) {
                pageIndex = 1;
                requestItems();
            }
        }
    };

    /**
     * Arguments go in a Bundle so they come back when the fragment is re-created.
     */
    public static Fragment newInstance(String cid, String query, String tag) {
        CommentFragment fragment = new CommentFragment();
        Bundle args = new Bundle();
        args.putString("cid", cid);
        args.putString("query", query);
        args.putString("tag", tag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is non-null only when the fragment was built by newInstance.
        cid = getArguments().getString("cid");
        query = getArguments().getString("query");
        tag = getArguments().getString("tag");
        // This is paired with unregisterReceiver in onDestroy, so the receiver lasts as long as
        // the fragment, not its view.
        BroadCastManager.getInstance().registerReceiver(getActivity(), searchReceiver, new IntentFilter("fragment_home_left"));
    }

    @Override
    public void onDestroy() {
        BroadCastManager.getInstance().unregisterReceiver(getActivity(), searchReceiver);
        super.onDestroy();
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_comment;
    }

    @Override
    public void initView() {
        refreshLayout = findView(R.id.refreshLayout);
        ListView listView = findView(R.id.listView);
        adapter = new NewResultAdapter(dataList, mContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext(), CommodityDetailActivity.class);
                // ListView positions match dataList indexes because the adapter draws dataList
                // with no header added here.
                intent.putExtra("item_id", dataList.get(position).getItem_id());
                startActivity(intent);
            }
        });
    }

    @Override
    public void setListener() {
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
    public void initData() {
        // A re-created view starts again from page 1, so its first answer replaces whatever
        // dataList still holds.
        pageIndex = 1;
        requestItems();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A null refreshLayout marks the view as gone; the receiver and onResult both check it.
        refreshLayout = null;
    }

    private void requestItems() {
        Map<String, String> params = new HashMap<>();
        params.put("cid", cid);
        params.put("q", query);
        // A null tag is sent as "", while cid and q are sent as they are.
        params.put("tag", tag == null ? "" : tag);
        params.put("page", String.valueOf(pageIndex));
        params.put("pagesize", "10");
        // The page is fixed at send time, because pageIndex can move before the answer. For
        // example, a load-more sends page 2, then a pull-down sets pageIndex to 1; the page 2
        // answer still appends instead of clearing.
        final int page = pageIndex;
        HttpUtils.post(getString(R.string.diy4), getString(R.string.diy5), getString(R.string.tk_url) + "api/items", params, mContext(), ItemsBean.class, new INetListenner() {
            @Override
            public void onResult(IBaseModel model) {
                // The answer can arrive after onDestroyView, so it is dropped when the view is
                // gone.
                if (refreshLayout != null && PagedListActivity.showPage(model, ItemsBean.class, page == 1, refreshLayout, dataList, mContext())) {
                    adapter.notifyDataSetChanged();
                }
            }
        }, 1, true);
    }
}
