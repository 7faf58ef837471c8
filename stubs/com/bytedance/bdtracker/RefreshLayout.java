/*
 * Stand-in for SmartRefreshLayout 1.x's RefreshLayout interface, relocated under this app's package
 * (1.x is not served): the layout a refresh listener is handed. The app calls nothing on it.
 */
package com.bytedance.bdtracker;

public interface RefreshLayout {
}
