/*
 * Stand-in for SmartRefreshLayout 1.x's OnRefreshLoadMoreListener under its obfuscated name all
 * (1.x is not served): a(layout) = onRefresh, b(layout) = onLoadMore.
 */
package com.bytedance.bdtracker;

public interface all {
    void a(alf refreshLayout);

    void b(alf refreshLayout);
}
