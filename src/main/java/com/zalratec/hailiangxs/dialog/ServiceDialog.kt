/*
 * Takes its message from the service_contact string resource and hides the left button, so the
 * only button is the right one, which just dismisses.
 */
package com.zalratec.hailiangxs.dialog

import android.app.Activity
import android.support.v7.app.AppCompatDialog
import android.view.View
import com.zalratec.hailiangxs.R
import kotlinx.android.synthetic.main.dialog_common.*

/** Tells how to reach customer service. */
class ServiceDialog(activity: Activity) : AppCompatDialog(activity) {

    init {
        setContentView(R.layout.dialog_common)
        tv_title.text = "联系客服"
        tv_message.setText(R.string.service_contact)
        btn_left.visibility = View.GONE
        btn_right.text = "知道了"
        btn_right.setOnClickListener { dismiss() }
    }
}
