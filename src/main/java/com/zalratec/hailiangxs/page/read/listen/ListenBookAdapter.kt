/*
 * Lists a book's chapter catalog on the listening screen, highlighting the chapter being played
 * and marking each row with a paid or free icon. setData replaces the rows, the book and the
 * current chapter in one step, and setCurrentChapter moves the highlight by refreshing only the
 * old and new rows. The current chapter is 1-based, so the row at position p stands for chapter
 * p+1. Tapping a bound row posts a SpeakEvent carrying that 1-based chapter number and then closes
 * the hosting activity.
 */
package com.zalratec.hailiangxs.page.read.listen

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zalratec.hailiangxs.BaseActivity
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.bean.BookCatalogs
import com.zalratec.hailiangxs.bean.Books
import com.zalratec.hailiangxs.bean.SpeakEvent
import org.greenrobot.eventbus.EventBus

class ListenBookAdapter constructor(context: BaseActivity) : RecyclerView.Adapter<ListenBookAdapter.VH>() {

    /**
     * Filled by copying from the list passed to setData, so later changes to the caller's list do
     * not reach the adapter.
     */
    private val mDatas: ArrayList<BookCatalogs.BookCatalog> = ArrayList()
    private val mContext: BaseActivity = context
    private val mLayoutInflater: LayoutInflater = LayoutInflater.from(mContext)
    private var mBook: Books.Book? = null
    /**
     * 1-based chapter number; the highlighted row is mCurrentChapter-1, so 0 highlights no row.
     */
    private var mCurrentChapter:Int = 0

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bindData(mDatas[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        return VH(mLayoutInflater.inflate(R.layout.lt_listen_book, parent, false))
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    fun setData(book: Books.Book, currentChapter: Int, data: List<BookCatalogs.BookCatalog>) {
        mDatas.clear()
        mDatas.addAll(data)
        mBook = book
        mCurrentChapter = currentChapter
        notifyDataSetChanged()
    }

    /**
     * The old row index is taken before mCurrentChapter is overwritten, so both rows are rebound;
     * moving from chapter 3 to 5 refreshes rows 2 and 4.
     */
    fun setCurrentChapter(currentChapter:Int){
        notifyItemChanged(mCurrentChapter-1)
        mCurrentChapter = currentChapter
        notifyItemChanged(currentChapter-1)
    }

    // Position of the catalog entry whose index matches the current chapter; -1 if empty, 0 if not found
    fun getCurrentPostion():Int{
        if (mDatas.size == 0)
            return -1
        val maxIndex = mDatas.size - 1
        // Matching uses each entry's own index field, not its position, so the result can differ
        // from the row that bindData highlights.
        for (index in 0..maxIndex) {
            if (mDatas[index].index != null && mDatas[index].index == mCurrentChapter) {
                return index
            }
            if (index == maxIndex) break
        }
        return 0
    }

    /**
     * An inner class, so binding reads the adapter's mCurrentChapter, mBook and mContext directly.
     */
    inner class VH(view: View?) : RecyclerView.ViewHolder(view!!), View.OnClickListener {

        var mItemData: BookCatalogs.BookCatalog? = null
        var mCatalogTv: TextView? = null
        var ivListen:ImageView?=null
        var mCatalogLockIv: ImageView? = null

        init {
            mCatalogTv = view?.findViewById(R.id.tvTocItem)
            ivListen = view?.findViewById(R.id.ivListen)
            mCatalogLockIv = view?.findViewById(com.zalratec.doudou.R.id.mCatalogLockIv)
            view?.setOnClickListener(this)
        }

        fun bindData(data: BookCatalogs.BookCatalog?) {
            if (data != null) {
                mItemData = data
                mCatalogTv?.text = data.chapter_name

                // Chapter 1 highlights row 0 with the listen icon and black text; every other row
                // is grey with the icon hidden.
                if (adapterPosition==mCurrentChapter-1){
                    ivListen?.visibility=View.VISIBLE
                    mCatalogTv?.setTextColor(ContextCompat.getColor(mContext, R.color.black))
                } else{
                    ivListen?.visibility=View.GONE
                    mCatalogTv?.setTextColor(ContextCompat.getColor(mContext, R.color._A9A9A9))
                }

                // With pay_type other than 0, rows past book_hot_num show the pay icon; with
                // book_hot_num 10, chapter 11 onward is paid. A missing count counts as 0, and a
                // null book also fails the pay_type check, so every row shows the pay icon.
                if ((mBook?.pay_type != 0) && ((this.adapterPosition + 1)>(mBook?.book_hot_num?:0))) {
                    mCatalogLockIv?.setImageResource(R.drawable.ic_listen_pay)
                }else{
                    mCatalogLockIv?.setImageResource(R.drawable.ic_listen_free)
                }
            }
        }

        override fun onClick(v: View?) {
            mItemData?.let {
                // 101 is sent with the 1-based chapter of the tapped row, and only after bindData
                // has set mItemData.
                EventBus.getDefault().post(SpeakEvent(101,this.adapterPosition + 1))
                mContext.close(false)
            }
        }
    }
}
