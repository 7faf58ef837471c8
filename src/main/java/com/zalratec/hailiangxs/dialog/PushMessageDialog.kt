/*
 * Loads the picture through ImageLoader and gives the picture and the button one shared listener;
 * the close icon only dismisses. The target is chosen at tap time from the constructor arguments.
 */
package com.zalratec.hailiangxs.dialog

import android.app.Activity
import android.support.v7.app.AppCompatDialog
import android.view.View
import com.bytedance.bdtracker.ImageLoader
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.page.detail.BookDetailActivity
import com.zalratec.hailiangxs.page.website.WebsiteActivity
import kotlinx.android.synthetic.main.dialog_pic.*

/**
 * A pushed message or an ad shown as a picture. "View" opens the book id names when type is "1"
 * (book detail), otherwise the page of url when there is one.
 */
class PushMessageDialog(activity: Activity, pic: String?, url: String?, type: String?, id: String) : AppCompatDialog(activity) {

    init {
        setContentView(R.layout.dialog_pic)
        ImageLoader.loadImage(iv_pic, pic)
        btn_open.text = "查看"
        iv_close.setOnClickListener { dismiss() }
        val open = View.OnClickListener {
            dismiss()
            val bookId = id.toIntOrNull()
            // A book needs both type "1" and a numeric id: type "1" with id "abc" falls through to
            // the url, and with no url the tap only dismisses.
            if (type == "1" && bookId != null) {
                BookDetailActivity(activity, bookId)
            } else if (!url.isNullOrEmpty()) {
                WebsiteActivity.start(activity, url, "")
            }
        }
        iv_pic.setOnClickListener(open)
        btn_open.setOnClickListener(open)
    }
}
