package com.bralavik.activity;

import android.content.Context;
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
import com.bralavik.bean.ItemsBean;
import com.ntsshop.tts.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.utils.ToastHelper;

import java.util.List;
import java.util.Map;

/**
 * A screen with a back button (backLayout), a title (centerText) and a list (recyclerView) that
 * is loaded a page at a time in refreshLayout: pulling down asks for page 1 again, pulling up for
 * the next page.
 */
public abstract class PagedListActivity extends BaseActivity {

    private LinearLayout backLayout;
    protected TextView centerText;
    protected SmartRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    private int pageIndex = 1;

    @Override
    protected void initView() {
        backLayout = findView(R.id.backLayout);
        centerText = findView(R.id.centerText);
        refreshLayout = findView(R.id.refreshLayout);
        recyclerView = findView(R.id.recyclerView);
        recyclerView.setLayoutManager(newLayoutManager());
    }

    /** The list's layout manager: one row under the other. */
    protected RecyclerView.LayoutManager newLayoutManager() {
        return new LinearLayoutManager(this);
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
                requestPage();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                pageIndex++;
                requestPage();
            }
        });
    }

    /** Asks for the page being loaded, through postPage. */
    protected abstract void requestPage();

    /**
     * Posts params with the page being loaded (10 rows a page) to the api and shows the answer
     * (data of cls) in list.
     */
    protected void postPage(String api, Map<String, String> params, final Class<?> cls, final List<?> list, final RecyclerView.Adapter adapter) {
        params.put("page", String.valueOf(pageIndex));
        params.put("pagesize", "10");
        HttpUtils.post(getString(R.string.diy4), getString(R.string.diy5), getString(R.string.tk_url) + api, params, this, cls, new INetListenner() {
            @Override
            public void onResult(IBaseModel model) {
                if (showPage(model, cls, pageIndex == 1, refreshLayout, list, mBaseActivity())) {
                    adapter.notifyDataSetChanged();
                }
            }
        }, 1, true);
    }

    /**
     * Shows the answer to a page's request (what 1) in list and returns whether list was changed:
     * ends the pull; with errcode 200 the first page replaces the rows and a later page adds its
     * rows (the items of an ItemsBean when cls is ItemsBean, else the data list of cls); another
     * code shows the message.
     * Also used by CommentFragment.
     */
    public static boolean showPage(IBaseModel model, Class<?> cls, boolean firstPage, SmartRefreshLayout refreshLayout, List list, Context context) {
        if (model instanceof HttpResultNew) {
            HttpResultNew hrn = (HttpResultNew) model;
            if (hrn.what == 1) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (hrn.getErrcode() == 200) {
                    if (firstPage) {
                        list.clear();
                    }
                    Object data = hrn.getData();
                    List rows = cls == ItemsBean.class && data != null ? ((ItemsBean) data).item : (List) data;
                    if (rows != null) {
                        list.addAll(rows);
                    }
                    return true;
                }
                ToastHelper.INSTANCE.shortToast(context, hrn.getMsg());
            }
        }
        return false;
    }
}
