/*
 * Gives one activity's window a transparent, drawn status bar with the content laid out beneath
 * it, then runs the callback.
 */
package com.zalratec.hailiangxs.utils

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.WindowManager

/**
 * Lays the screen out under a transparent status bar with dark icons; the pages pad their own
 * tops by the status-bar height.
 */
class StatusBarUtils {

    fun setStatusBar(activity: Activity, done: () -> Unit) {
        val window = activity.window
        // The translucent flag has to be cleared and the bar-background flag set for
        // statusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        // LIGHT_STATUS_BAR makes the status-bar icons dark and takes effect from API 23.
        // LAYOUT_STABLE keeps the insets the same while bars show or hide.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        // done runs right after the flags are set, on the calling thread.
        done()
    }

    companion object {
        val instance = StatusBarUtils()
    }
}
