/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): called when a refresh
 * starts (pull down or autoRefresh). End it with RefreshLayout.finishRefresh().
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
