/*
 * Fills the shared dialog_common layout with the book's name and brief, showing a missing brief as
 * empty text. The right button dismisses first, then records the click in AppCacheStore by book id
 * before opening the detail page. The left button only dismisses.
 */
package com.zalratec.hailiangxs.dialog

import android.app.Activity
import android.support.v7.app.AppCompatDialog
import com.bytedance.bdtracker.AppCacheStore
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.bean.Books
import com.zalratec.hailiangxs.page.detail.BookDetailActivity
import kotlinx.android.synthetic.main.dialog_common.*

/**
 * Recommends a book on the book-city page; "look" opens its detail page and marks the
 * recommendation clicked, so it is not offered again.
 */
class BookRecommendDialog(activity: Activity, book: Books.Book) : AppCompatDialog(activity) {

    init {
        setContentView(R.layout.dialog_common)
        tv_title.text = "为你推荐"
        tv_message.text = "《${book.book_name}》\n${book.book_brief.orEmpty()}"
        btn_left.text = "不感兴趣"
        btn_right.text = "去看看"
        btn_left.setOnClickListener { dismiss() }
        btn_right.setOnClickListener {
            dismiss()
            AppCacheStore.markBookRecommendClicked(book.book_id)
            BookDetailActivity(activity, book.book_id)
        }
    }
}
