/*
 * Gives a main-screen page its lifecycle. show attaches the page to the container once, then on
 * every call makes it visible and runs initStatusBar, onShow and refreshData in that order. hide
 * makes it gone and runs onDismiss and then onPause. destroy runs onDestroy and then empties the
 * view cache.
 */
package com.zalratec.hailiangxs.page.main.view

import android.content.Context
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * One page of the main screen. MainActivity creates it once, then shows and hides it in its
 * container as the tabs change, and destroys it with the activity.
 */
abstract class ContentView(context: Context) : FrameLayout(context) {

    private val viewCache = SparseArray<View>()

    fun create() {
        onCreate()
    }

    fun show(container: ViewGroup) {
        if (parent == null) {
            container.addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        visibility = View.VISIBLE
        initStatusBar()
        onShow()
        refreshData()
    }

    fun hide() {
        visibility = View.GONE
        onDismiss()
        onPause()
    }

    fun refresh() {
        refreshData()
    }

    fun destroy() {
        onDestroy()
        clearViewCache()
    }

    protected abstract fun onCreate()

    abstract fun getPageName(): String

    open fun initStatusBar() {
    }

    open fun refreshData() {
    }

    open fun onShow() {
    }

    open fun onDismiss() {
    }

    open fun onPause() {
    }

    open fun onDestroy() {
    }

    open fun findViewCached(id: Int): View? {
        var view = viewCache.get(id)
        // Only views that were found are cached, so an id that is missing now is searched for
        // again next time.
        if (view == null) {
            view = findViewById(id)
            if (view != null) viewCache.put(id, view)
        }
        return view
    }

    open fun clearViewCache() {
        // Runs after onDestroy, so a subclass can still use its cached views there.
        viewCache.clear()
    }
}
