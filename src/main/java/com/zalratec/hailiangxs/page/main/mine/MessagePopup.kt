/*
 * Shows a tappable message bubble over an anchor view in a PopupWindow. Callers set the content,
 * and optionally a background color and a listener, then call showPopupWindow. A tap on the bubble
 * runs the listener and then dismisses the popup, and a touch outside it can close it.
 */
package com.zalratec.hailiangxs.page.main.mine

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.zalratec.hailiangxs.R

/** A short message shown above a view (a bottom tab); tapping it calls the listener and closes it. */
class MessagePopup(activity: Activity) {

    private val contentView = LayoutInflater.from(activity).inflate(R.layout.pop_message, null)
    private val popup = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    private var listener: OnMessageClickListener? = null

    init {
        popup.isOutsideTouchable = true
        // The whole inflated view is the tap target, and a tap closes the popup even when no
        // listener is set.
        contentView.setOnClickListener {
            listener?.onMessageClick()
            popup.dismiss()
        }
    }

    fun setBackgroundColor(color: Int): MessagePopup {
        popup.setBackgroundDrawable(ColorDrawable(color))
        return this
    }

    fun setContent(content: String?) {
        contentView.findViewById<TextView>(R.id.tvMessage).text = content
    }

    fun setOnMessageClickListener(listener: OnMessageClickListener) {
        this.listener = listener
    }

    /** Shows the popup just above the anchor, its left edges aligned. */
    fun showPopupWindow(anchor: View) {
        // The view is not laid out before its first show, so it is measured unconstrained to learn
        // its height. For example, a 56 px anchor and a 40 px bubble give a y offset of -96, which
        // lifts the bubble from below the anchor to just above it.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        popup.showAsDropDown(anchor, 0, -(anchor.height + contentView.measuredHeight))
    }

    interface OnMessageClickListener {
        fun onMessageClick()
    }
}
