/*
 * Builds a picture dialog in which the picture and the button both close it and post
 * ChangeTabEvent(2), while the close icon only closes it.
 */
package com.zalratec.hailiangxs.page.main.shujia

import android.app.Activity
import android.graphics.BitmapFactory
import android.support.v7.app.AppCompatDialog
import android.view.View
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.bean.support.ChangeTabEvent
import kotlinx.android.synthetic.main.dialog_pic.*
import org.greenrobot.eventbus.EventBus

/** Shows the shelf's recommendation picture (a file at picPath); "look" goes to the book city tab. */
class ShuJiaCommendDialog(activity: Activity, picPath: String) : AppCompatDialog(activity) {

    init {
        // The layout must be set before the synthetic view ids are used, because they are looked
        // up in it.
        setContentView(R.layout.dialog_pic)
        // A file that cannot be decoded gives a null bitmap and leaves the picture empty.
        iv_pic.setImageBitmap(BitmapFactory.decodeFile(picPath))
        btn_open.text = "去书城看看"
        iv_close.setOnClickListener { dismiss() }
        val open = View.OnClickListener {
            dismiss()
            EventBus.getDefault().post(ChangeTabEvent(2))
        }
        iv_pic.setOnClickListener(open)
        btn_open.setOnClickListener(open)
    }
}
