/*
 * Uses the picture layout: ImageLoader fills the image from picUrl, the text row is hidden when
 * describe is empty, and the close icon only dismisses. The picture and the button share one
 * listener, so tapping either one dismisses and opens the detail page for bookId.
 */
package com.zalratec.hailiangxs.dialog

import android.app.Activity
import android.support.v7.app.AppCompatDialog
import android.view.View
import com.bytedance.bdtracker.ImageLoader
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.page.detail.BookDetailActivity
import kotlinx.android.synthetic.main.dialog_pic.*

/** Recommends a book with a picture and a line of text; "read" opens the book's detail page. */
class PraiseDialog(activity: Activity, bookId: Int, describe: String, picUrl: String?) : AppCompatDialog(activity) {

    init {
        setContentView(R.layout.dialog_pic)
        ImageLoader.loadImage(iv_pic, picUrl)
        tv_message.text = describe
        tv_message.visibility = if (describe.isEmpty()) View.GONE else View.VISIBLE
        btn_open.text = "立即阅读"
        iv_close.setOnClickListener { dismiss() }
        val open = View.OnClickListener {
            dismiss()
            BookDetailActivity(activity, bookId)
        }
        iv_pic.setOnClickListener(open)
        btn_open.setOnClickListener(open)
    }
}
