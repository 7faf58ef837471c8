/*
 * Binds the chapter list in the book detail page's drawer. setBook and setCatalogs each replace
 * their own data and redraw every row. The row count comes from the catalogs alone, while whether
 * a row is free depends on the book. The two can therefore arrive in either order, and rows are
 * recomputed when the second one lands.
 */
package com.zalratec.hailiangxs.page.detail

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bytedance.bdtracker.ItemCatalogBinding
import com.zalratec.hailiangxs.bean.BookCatalogs
import com.zalratec.hailiangxs.bean.Books
import com.zalratec.hailiangxs.page.read.ReadActivity

/**
 * The catalog rows of the detail page's drawer. Row p is chapter p + 1; free chapters (a free book,
 * or within its book_hot_num free chapters) say so, the others show a lock. A tap reads the book
 * from that chapter.
 */
class CatalogAdapter(private val activity: Activity, private val fromSource: String) :
        RecyclerView.Adapter<CatalogAdapter.CatalogVH>() {

    private var book: Books.Book? = null
    private var catalogs: List<BookCatalogs.BookCatalog> = ArrayList()

    fun setBook(book: Books.Book) {
        this.book = book
        notifyDataSetChanged()
    }

    fun setCatalogs(catalogs: MutableList<BookCatalogs.BookCatalog>) {
        this.catalogs = catalogs
        notifyDataSetChanged()
    }

    fun getCatelogs(): List<BookCatalogs.BookCatalog> = catalogs

    override fun getItemCount(): Int = catalogs.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CatalogVH =
            CatalogVH(ItemCatalogBinding.inflate(LayoutInflater.from(activity), parent, false))

    override fun onBindViewHolder(holder: CatalogVH, position: Int) {
        val binding = holder.binding
        // Before any book is set, no chapter counts as free, so every row shows the lock. Example:
        // pay_type 1 with book_hot_num 20 makes rows 0–19, chapters 1–20, free and locks the rest.
        val free = book?.pay_type == 0 || position < (book?.book_hot_num ?: 0)
        binding.catalogNameTv.text = catalogs[position].chapter_name
        binding.tvCacheStatus.text = if (free) "免费" else ""
        binding.catalogLockIv.visibility = if (free) View.GONE else View.VISIBLE
        // The reader gets a one-based chapter number, hence position + 1. The book property is
        // read at tap time, so a later setBook takes effect without rebinding.
        binding.root.setOnClickListener { ReadActivity.start(activity, book, position + 1, fromSource) }
    }

    class CatalogVH(val binding: ItemCatalogBinding) : RecyclerView.ViewHolder(binding.root)
}
