/*
 * Shows the book's name, author and brief, with a missing author or brief shown as empty text; the
 * left button only dismisses. The chapter text is parsed only on tap, after the dialog is
 * dismissed.
 */
package com.zalratec.hailiangxs.dialog

import android.app.Activity
import android.support.v7.app.AppCompatDialog
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.bean.Books
import com.zalratec.hailiangxs.page.read.ReadActivity
import com.zalratec.hailiangxs.utils.ExposureUtils
import kotlinx.android.synthetic.main.dialog_common.*

/**
 * Shows the book a clipboard code names; "read" opens it at the code's chapter (1-based; a chapter
 * that is not a positive number opens the first one).
 */
class PasswordDialog(activity: Activity, book: Books.Book, chapterId: String) : AppCompatDialog(activity) {

    init {
        setContentView(R.layout.dialog_common)
        tv_title.text = "《${book.book_name}》"
        tv_message.text = "作者：${book.author_name.orEmpty()}\n${book.book_brief.orEmpty()}"
        btn_right.text = "立即阅读"
        btn_left.setOnClickListener { dismiss() }
        btn_right.setOnClickListener {
            dismiss()
            // Falls back to 1 for text that is not an int or not positive: "12" gives 12, while
            // "0", "-2" or "abc" give 1.
            val chapter = chapterId.toIntOrNull()?.takeIf { it > 0 } ?: 1
            ReadActivity.start(activity, book, chapter, ExposureUtils.getReadSource())
        }
    }
}
