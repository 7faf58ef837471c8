/*
 * Opens from the reader with the book passed as Gson JSON and the current chapter, rebuilds the
 * book, and fills the list with the catalog that BookCatalogManager already holds for its book_id.
 * The adapter works out the current row from the chapter, and the list scrolls there once the data
 * is set. configViews must run before initDatas, since that is where the list gets its layout
 * manager and adapter.
 */
package com.zalratec.hailiangxs.page.read.listen

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import com.bytedance.bdtracker.BookCatalogManager
import com.google.gson.Gson
import com.zalratec.hailiangxs.BaseActivity
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.bean.Books
import com.zalratec.hailiangxs.commonViews.TitleView
import kotlinx.android.synthetic.main.activity_listen_book.*

/** The listen catalog: the book's cached catalog; a row posts SpeakEvent to the reader and closes. */
class ListenBookActivity : BaseActivity() {

    private val adapter by lazy { ListenBookAdapter(this) }

    override fun getLayoutId(): Int = R.layout.activity_listen_book

    override fun getPageName(): String = "听书目录页"

    override fun configViews() {
        mTitleView.setOnClickLeftListener(TitleView.OnClickLeftListener { close(false) })
        mListenRv.layoutManager = LinearLayoutManager(this)
        mListenRv.adapter = adapter
    }

    override fun initDatas() {
        val book = Gson().fromJson(intent.getStringExtra(EXTRA_BOOK), Books.Book::class.java)
        // A missing chapter extra falls back to chapter 1.
        adapter.setData(book, intent.getIntExtra(EXTRA_CHAPTER, 1), BookCatalogManager.getInstance().getCatalogs(book.book_id))
        val position = adapter.getCurrentPostion()
        // Row 0 is already in view, so only a later row needs a scroll.
        if (position > 0) mListenRv.scrollToPosition(position)
    }

    companion object {
        private const val EXTRA_BOOK = "book"
        private const val EXTRA_CHAPTER = "chapter"

        /** chapter: the reader's current chapter (1-based). */
        fun start(activity: Activity, book: Books.Book, chapter: Int) {
            activity.startActivity(Intent(activity, ListenBookActivity::class.java)
                    .putExtra(EXTRA_BOOK, Gson().toJson(book))
                    .putExtra(EXTRA_CHAPTER, chapter))
        }
    }
}
