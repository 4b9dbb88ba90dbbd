/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): called when a load-more
 * starts (pull up at the end of the content). End it with RefreshLayout.finishLoadMore().
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
