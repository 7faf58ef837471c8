/*
 * Reuses the common layout and keeps its default left button text. The right button dismisses
 * before finishing the host activity, and the left one only dismisses, leaving the host open.
 */
package com.zalratec.hailiangxs.dialog

import android.app.Activity
import android.support.v7.app.AppCompatDialog
import com.zalratec.hailiangxs.R
import kotlinx.android.synthetic.main.dialog_common.*

/** Asked on the back key of the home screen: confirming leaves the app. */
class ExitDialog(activity: Activity) : AppCompatDialog(activity) {

    init {
        setContentView(R.layout.dialog_common)
        tv_title.text = "退出"
        tv_message.text = "确定要退出吗？"
        btn_right.text = "退出"
        btn_left.setOnClickListener { dismiss() }
        btn_right.setOnClickListener {
            dismiss()
            activity.finish()
        }
    }
}
