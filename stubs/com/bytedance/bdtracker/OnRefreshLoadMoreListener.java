/*
 * Stand-in for SmartRefreshLayout 1.x's OnRefreshLoadMoreListener, relocated under this app's
 * package (1.x is not served): told when the user pulls to refresh or to load more.
 */
package com.bytedance.bdtracker;

public interface OnRefreshLoadMoreListener {
    void onRefresh(RefreshLayout refreshLayout);

    void onLoadMore(RefreshLayout refreshLayout);
}
