/*
 * Shows a book's chapter list as rows inside a CatalogDialog. setData replaces the list and stores
 * the book and the current chapter, setCurrentChapter moves the highlight, and both redraw every
 * row. Each bound row shows the chapter name, an icon picked from whether it is current and what
 * the chapter cache holds, and either a "免费" label or a lock icon derived from the book's
 * pay_type, book_hot_num, ChannelInfo free mode and the purchase map in AppCacheStore. A tap
 * passes the dialog and the row's 1-based number to the listener set through setItemClickListener.
 */
package com.bytedance.bdtracker

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zalratec.doudou.R
import com.zalratec.hailiangxs.bean.BookCatalogs
import com.zalratec.hailiangxs.bean.Books
import com.zalratec.hailiangxs.bean.BuyChapterBean
import com.zalratec.hailiangxs.utils.ChapterCacheUtils

class CatalogAdapter(private val context: Context, private val dialog: CatalogDialog) : RecyclerView.Adapter<CatalogAdapter.CatalogViewHolder>() {

    private val layoutInflater = LayoutInflater.from(context)
    private val datas = mutableListOf<BookCatalogs.BookCatalog>()
    private var book: Books.Book? = null
    /**
     * Chapter number counted from 1: the row at adapter position p is highlighted when
     * currentChapter - 1 == p, so a value of 3 highlights the third row.
     */
    private var currentChapter = 0
    private var itemClickListener: ((dialog: Dialog, position: Int) -> Unit)? = null

    override fun onBindViewHolder(holder: CatalogViewHolder, position: Int) {
        holder.bindData(datas[position])
    }

    override fun getItemCount(): Int = datas.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CatalogViewHolder {
        return CatalogViewHolder(layoutInflater.inflate(R.layout.item_book_read_toc_list, parent, false))
    }

    fun setData(book: Books.Book, currentChapter: Int, list: List<BookCatalogs.BookCatalog>) {
        datas.clear()
        datas.addAll(list)
        this.book = book
        this.currentChapter = currentChapter
        notifyDataSetChanged()
    }

    fun setCurrentChapter(chapter: Int) {
        this.currentChapter = chapter
        notifyDataSetChanged()
    }

    fun setItemClickListener(l: ((dialog: Dialog, position: Int) -> Unit)) {
        this.itemClickListener = l
    }

    /**
     * Returns -1 for an empty list, otherwise the first row whose index converts to
     * currentChapter; when no row matches it returns 0, the same as a match on the first row.
     */
    fun getCurrentPosition(): Int {
        if(datas.size == 0)
            return -1
        for (index in 0..(datas.size - 1)) {
    
            if (datas[index].index?.toInt() == currentChapter) {
                return index
            }
        }
        return  0
    }

    /**
     * The passed view must not be null, because the superclass call dereferences it with !!.
     */
    inner class CatalogViewHolder(view: View?) : RecyclerView.ViewHolder(view!!), View.OnClickListener {
        var itemData: BookCatalogs.BookCatalog? = null
        var catalogTv: TextView? = null
        var realIndexTv: TextView? = null
        var cacheStatusTv: TextView? = null
        var catalogLockIv: ImageView? = null
        init {
            catalogTv = view?.findViewById(R.id.tvTocItem)
            realIndexTv = view?.findViewById(R.id.tv_real_index)
            cacheStatusTv = view?.findViewById(R.id.tvCacheStatus)
            catalogLockIv = view?.findViewById(R.id.mCatalogLockIv)
            view?.setOnClickListener(this)
        }

        fun bindData(bookCatalog: BookCatalogs.BookCatalog?) {
            bookCatalog?.let {
                this.itemData = it
                catalogTv?.text = it.chapter_name
                var state = false
                // True when the cached content for chapter number adapterPosition + 1 has at most
                // 10 characters and the entry's chapter_level is 2; with no book set, id 0 is used
                // for the lookup.
                val isRemoteCach = ChapterCacheUtils.getChapterContent(book?.book_id ?: 0, adapterPosition + 1).length <= 10 && it.chapter_level == 2
                // The current row always gets the activated icon and light red text; other rows
                // get common_h1 text and the normal icon when isRemoteCach is true, otherwise the
                // download icon.
                val drawable = if(currentChapter-1 == adapterPosition) {
                     catalogTv?.setTextColor(ContextCompat.getColor(context!!, R.color.light_red))
                     ContextCompat.getDrawable(context!!, R.drawable.ic_toc_item_activated)
                }else{
                    catalogTv?.setTextColor(ContextCompat.getColor(context!!, R.color.common_h1))
                    var downLoadDraw: Drawable?
                    if (isRemoteCach){
                        downLoadDraw = ContextCompat.getDrawable(context!!, R.drawable.ic_toc_item_normal)
                    }else{
                        downLoadDraw = ContextCompat.getDrawable(context!!, R.drawable.ic_toc_item_download)
                    }
                     downLoadDraw
                }
                // setCompoundDrawables uses the drawable's own bounds, so they are set from its
                // minimum size first.
                drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                realIndexTv?.setCompoundDrawables(drawable, null, null, null)
                // A row counts as free for pay_type 0, for any row number up to book_hot_num (5
                // frees rows 1 to 5), for pay_type 1 in free mode, or for pay_type 2 when
                // isRemoteCach is false.
                if (book?.pay_type == 0 || (adapterPosition+1) <= (book?.book_hot_num ?: 0)) {
                    state = true
                }
                else if(book?.pay_type == 1){
                    if(ChannelInfo.isFreeMode()){
                        state = true
                    }
                }else if (book?.pay_type == 2 && !isRemoteCach){
                    state = true
                }
                // Both branches set the label and the lock, because reused holders would otherwise
                // keep the previous row's state.
                if (state){
                    cacheStatusTv?.setText("免费")
                    catalogLockIv?.visibility = View.GONE
                }else{
                    cacheStatusTv?.setText("")
                    catalogLockIv?.visibility = View.VISIBLE
                }
                // Purchases are looked up by the book id as a string; with asset_type 1,
                // chapter_sets is split on commas, so "12,15" unlocks the rows whose _id is 12 or
                // 15.
                val bookChapters = AppCacheStore.getBuyChapterMap(BuyChapterBean::class.java)
                bookChapters?.let {
                    val currentBook = bookChapters[book?.book_id.toString() + ""]
                    if ((adapterPosition+1) <= (book?.book_hot_num ?: 0)) {
                        // Returns from bindData itself, because let is inline.
                        return
                    } else if (currentBook != null) {
                        if (currentBook.getAsset_type()== 1) {
                            val split = currentBook.getChapter_sets()
                            if (split != null && split.split(",").contains(datas.get(adapterPosition)._id.toString())) {
                                cacheStatusTv?.setText("免费")
                                catalogLockIv?.visibility = View.GONE
                            }
                        }
                    }
                }
            }
        }

        /**
         * Taps before a listener is set or before the row is bound do nothing; otherwise the
         * listener receives the 1-based row number.
         */
        override fun onClick(view: View?) {
            if (itemClickListener == null || itemData == null) {

            } else {
                itemClickListener?.invoke(dialog,adapterPosition + 1)
            }
        }

    }
    
}
