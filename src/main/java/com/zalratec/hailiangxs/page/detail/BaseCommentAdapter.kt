/*
 * Backs the book detail page's RecyclerView with one flat list built from typed sections.
 * Subclasses fill mDataManager by row type and implement refreshSection. Position lookups walk the
 * sections in ascending type order, so a section's CommentItemType value alone fixes where it
 * appears. View holders get their row's object through bindData and cast it to what their section
 * stores: TitleData for titles and Books.Book for book cells. The "换一换" listeners reach back to
 * the adapter through the RecyclerView the row is attached to.
 */
package com.zalratec.hailiangxs.page.detail

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.bdtracker.ImageLoader
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.bean.Books
import java.util.TreeMap

/**
 * The detail page's list: sections of rows kept by mDataManager in the order of their
 * CommentItemType, and the view holders of the rows. A book row opens that book; a "换一换"
 * control calls refreshSection with its section's title.
 */
abstract class BaseCommentAdapter(mContext: BookDetailActivity, var bookId: Int, mRv: RecyclerView) :
        RecyclerView.Adapter<BaseCommentAdapter.BaseVH>() {

    val mDataManager = DataManager()
    val mLayoutInflater: LayoutInflater = LayoutInflater.from(mContext)

    /** Refreshes the section whose title this is with other books. */
    abstract fun refreshSection(title: String)

    /** The row types; sections are shown in this order. SPAN_COUNT is the number of book cells a row. */
    object CommentItemType {
        const val HEADER = 0
        const val FOOTER = 1
        const val GUESS_LIKE_TITLE = 2
        const val GUESS_LIKE = 3
        const val GUESS_LIKE_CHANGE = 4
        const val FOOTER2 = 5
        const val SIMILAR_TITLE = 6
        const val SIMILAR = 7
        const val SIMILAR_CHANGE = 8
        const val COMMENT_TITLE = 9
        const val COMMENT = 10
        const val COMMENT_TITLE2 = 11
        const val COMMENT2 = 12
        const val NO_COMMENT = 13
        const val MORE_COMMENT = 14
        const val SPAN_COUNT = 3
    }

    /** Each section is a type and its rows; a list given as data is one row per element. */
    class DataManager {
        /**
         * A TreeMap keyed by row type, so iteration always runs from the lowest type upward,
         * whatever order the sections were set in.
         */
        private val sections = TreeMap<Int, MutableList<Any>>()

        /**
         * Replaces the section's rows. Null keeps the type present but with no rows; a list adds
         * its non-null elements as separate rows; any other object becomes a single row.
         */
        fun setData(type: Int, data: Any?) {
            sections[type] = when (data) {
                null -> mutableListOf()
                is List<*> -> data.filterNotNull().toMutableList()
                else -> mutableListOf(data)
            }
        }

        /**
         * Appends one row and creates the section if it does not exist yet. A list passed here
         * stays a single row.
         */
        fun addData(type: Int, data: Any) {
            sections.getOrPut(type) { mutableListOf() }.add(data)
        }

        /**
         * Drops the section entirely; its rows stop counting, and every position after it shifts
         * up.
         */
        fun removeData(type: Int) {
            sections.remove(type)
        }

        /**
         * Total rows over all sections; an empty section adds zero.
         */
        fun getCount(): Int = sections.values.sumOf { it.size }

        fun getItemType(position: Int): Int = find(position).first

        fun getData(position: Int): Any? = find(position).second

        /**
         * Maps an adapter position to its section and row by subtracting each section's size in
         * type order. Example: HEADER has 1 row and GUESS_LIKE has 3; position 2 skips the header,
         * leaving index 1, and returns the second GUESS_LIKE row.
         */
        private fun find(position: Int): Pair<Int, Any> {
            var index = position
            for ((type, rows) in sections) {
                if (index < rows.size) return type to rows[index]
                index -= rows.size
            }
            // Reached when position is at or past getCount().
            throw IndexOutOfBoundsException("position $position of ${getCount()}")
        }
    }

    class TitleData(val title: String)

    class EmptyHeaderData

    open class BaseVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        open fun bindData(data: Any?) {
        }

        /** Sets the view's click to ask the adapter for other books of the section titled [title]. */
        protected fun changeOnClick(view: View?, title: String) {
            // Both casts run only at click time, so the row must then be attached to a
            // RecyclerView whose adapter is a BaseCommentAdapter. A null view gets no listener.
            view?.setOnClickListener {
                ((itemView.parent as RecyclerView).adapter as BaseCommentAdapter).refreshSection(title)
            }
        }
    }

    class HeaderVH(itemView: View?) : BaseVH(itemView!!)

    /** A section title; in the title layout of style 1/3 it carries the "换一换" control. */
    class TitleVH(itemView: View, val type: Int) : BaseVH(itemView) {
        override fun bindData(data: Any?) {
            val title = (data as TitleData).title
            itemView.findViewById<TextView>(R.id.ct_cate).text = title
            // Layouts without vChangeData yield null here, so only title layouts that have the
            // control get a refresh click.
            changeOnClick(itemView.findViewById(R.id.vChangeData), title)
        }
    }

    class FooterVH(itemView: View) : BaseVH(itemView)

    /** The "换一换" row under a section (style 2). */
    class Footer2VH(itemView: View) : BaseVH(itemView) {
        override fun bindData(data: Any?) {
            // Expects a TitleData carrying the section's title, the same title refreshSection
            // receives from a TitleVH.
            changeOnClick(itemView.findViewById(R.id.vChangeData), (data as TitleData).title)
        }
    }

    /** A book cell of a section of type [type]. */
    class ShortVH(itemView: View, val type: Int = CommentItemType.SIMILAR) : BaseVH(itemView) {
        override fun bindData(data: Any?) {
            val book = data as Books.Book
            ImageLoader.loadImage(itemView.findViewById<ImageView>(R.id.iv_book_cover), book.book_cover)
            itemView.findViewById<TextView>(R.id.tv_book_name).text = book.book_name
            itemView.findViewById<TextView>(R.id.tv_book_author).text = book.author_name
            // Each bind replaces the listener, so a recycled cell opens the book it currently
            // shows.
            itemView.setOnClickListener { BookDetailActivity(itemView.context, book.book_id) }
        }
    }

    open class CommentTitleVH(itemView: View) : BaseVH(itemView) {
        override fun bindData(data: Any?) {
            // Data other than a TitleData leaves the previous text in place, which a recycled
            // holder may still carry.
            if (data is TitleData) itemView.findViewById<TextView>(R.id.tv_title).text = data.title
        }
    }

    class CommentTitle2VH(itemView: View) : CommentTitleVH(itemView)

    /** No section of the app holds comments yet; the row shows its layout. */
    class CommentVH(itemView: View) : BaseVH(itemView)

    class NoCommentVH(itemView: View) : BaseVH(itemView)

    class MoreCommentFooterVH(itemView: View) : BaseVH(itemView)
}
