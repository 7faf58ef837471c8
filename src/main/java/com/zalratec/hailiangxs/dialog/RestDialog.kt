/*
 * Shows fixed text on the common layout with the left button hidden, leaving one button that only
 * dismisses, with nothing else happening on tap.
 */
package com.zalratec.hailiangxs.dialog

import android.app.Activity
import android.support.v7.app.AppCompatDialog
import android.view.View
import com.zalratec.hailiangxs.R
import kotlinx.android.synthetic.main.dialog_common.*

/** Reminds the reader of book bookId to take a rest. */
class RestDialog(activity: Activity, bookId: Int) : AppCompatDialog(activity) {

    init {
        setContentView(R.layout.dialog_common)
        tv_title.text = "休息一下"
        tv_message.text = "您已经连续阅读很久了，休息一下，保护好眼睛吧~"
        btn_left.visibility = View.GONE
        btn_right.text = "知道了"
        btn_right.setOnClickListener { dismiss() }
    }
}
