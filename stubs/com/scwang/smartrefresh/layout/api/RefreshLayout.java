/*
 * Stand-in for SmartRefreshLayout 1.x's RefreshLayout interface (1.x is not served): the layout a
 * refresh listener is handed. The app calls nothing on it.
 */
package com.scwang.smartrefresh.layout.api;

/**
 * Declares nothing, unlike the library's interface.
 */
public interface RefreshLayout {
}
