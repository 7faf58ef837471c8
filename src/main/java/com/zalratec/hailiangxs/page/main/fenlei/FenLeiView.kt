/*
 * Implements a two-list browsing tab: one list of (id, name) entries and one list of books for the
 * chosen entry. onCreate inflates the given layout into this view, attaches both adapters and
 * calls loadNames, which selects the first entry once names arrive. select marks the entry,
 * redraws the names and loads its books through loadBooks. Subclasses change only the layout or
 * override the two load methods, so the selection logic and the stale-response check stay shared.
 */
package com.zalratec.hailiangxs.page.main.fenlei

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import com.blankj.utilcode.util.BarUtils
import com.bytedance.bdtracker.ApiSubscriber
import com.bytedance.bdtracker.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.api.BookApi
import com.zalratec.hailiangxs.bean.BookTypeResp
import com.zalratec.hailiangxs.bean.Books
import com.zalratec.hailiangxs.bean.MultiBooksResp
import com.zalratec.hailiangxs.commonViews.TitleView
import com.zalratec.hailiangxs.page.detail.BookDetailActivity
import com.zalratec.hailiangxs.page.main.view.ContentView
import rx.Observable

/**
 * The category tab: the categories in one list (rvNames), the books of the chosen one in another
 * (rvBooks); a book opens its detail page. The layout arranges the two lists, so FenLeiView2/3
 * differ only in it; RankView shows rank lists the same way.
 */
open class FenLeiView(context: Context, private val layoutId: Int = R.layout.view_fenlei) : ContentView(context) {

    private val nameAdapter = NameAdapter()
    private val bookAdapter = object : BaseQuickAdapter<Books.Book, BaseViewHolder>(R.layout.item_book) {
        override fun convert(helper: BaseViewHolder, item: Books.Book) {
            ImageLoader.loadImage(helper.getView(R.id.iv_book_cover), item.book_cover)
            helper.setText(R.id.tv_book_name, item.book_name)
                    .setText(R.id.tv_book_author, item.author_name)
                    .setText(R.id.tv_book_intro, item.book_brief)
        }
    }

    override fun onCreate() {
        LayoutInflater.from(context).inflate(layoutId, this, true)
        findViewById<TitleView>(R.id.mTitleView).setLeftSrc(0)
        findViewById<RecyclerView>(R.id.rvNames).adapter = nameAdapter
        findViewById<RecyclerView>(R.id.rvBooks).adapter = bookAdapter
        // Tapping an entry, even the one already selected, reloads its books.
        nameAdapter.setOnItemClickListener { _, _, position -> select(position) }
        // Reads the book from the adapter's current data, so the id matches the row being shown.
        bookAdapter.setOnItemClickListener { _, _, position ->
            BookDetailActivity(context, bookAdapter.data[position].book_id)
        }
        loadNames { names ->
            nameAdapter.setNewData(names)
            // With no names, nothing is selected and the book list stays empty.
            if (names.isNotEmpty()) select(0)
        }
    }

    override fun initStatusBar() {
        setPadding(0, BarUtils.getStatusBarHeight(), 0, 0)
    }

    /** Loads the first list as (id, name) pairs: the categories. */
    protected open fun loadNames(show: (List<Pair<Int, String?>>) -> Unit) {
        BookApi.getInstance().getCategories().subscribe(object : ApiSubscriber<BookTypeResp>() {
            override fun onSuccess(resp: BookTypeResp?) {
                super.onSuccess(resp)
                // A null result never calls show, so the names stay empty and nothing is selected.
                resp?.result?.let { list -> show(list.map { it.category_id to it.category_name }) }
            }
        })
    }

    /** The books of an entry of the first list: a category's. */
    protected open fun loadBooks(id: Int): Observable<MultiBooksResp> = BookApi.getInstance().getCategoryBooks(id)

    private fun select(position: Int) {
        // selected is set before the request, so the response check below compares against the
        // latest tap.
        nameAdapter.selected = position
        nameAdapter.notifyDataSetChanged()
        loadBooks(nameAdapter.data[position].first).subscribe(object : ApiSubscriber<MultiBooksResp>() {
            override fun onSuccess(resp: MultiBooksResp?) {
                super.onSuccess(resp)
                // Drops a response for an entry that is no longer selected: tapping A then B keeps
                // B's books even if A's arrive last. The check compares positions, and a null
                // result clears the book list.
                if (nameAdapter.selected == position) bookAdapter.setNewData(resp?.result)
            }
        })
    }

    override fun getPageName(): String {
        return "分类页"
    }

    private class NameAdapter : BaseQuickAdapter<Pair<Int, String?>, BaseViewHolder>(R.layout.item_fenlei_name) {
        /**
         * Position of the highlighted entry; 0 matches the first entry, which is selected after
         * loading.
         */
        var selected = 0

        override fun convert(helper: BaseViewHolder, item: Pair<Int, String?>) {
            // The colour is decided at bind time, which is why select calls notifyDataSetChanged
            // after changing selected.
            val color = if (helper.adapterPosition == selected) R.color.colorPrimary else R.color._333333
            helper.setText(R.id.tv_name, item.second)
                    .setTextColor(R.id.tv_name, ContextCompat.getColor(helper.itemView.context, color))
        }
    }
}
