/*
 * Stand-in for SmartRefreshLayout 1.x's RefreshLayout under its obfuscated name alf (1.x is not
 * served): the layout the obfuscated listener all is handed. The app calls nothing on it.
 */
package com.bytedance.bdtracker;

public interface alf {
}
