/*
 * Binds reading-history rows for a BaseQuickAdapter: the cover, name, category and latest chapter,
 * plus a tvDetail button whose text depends on jsonReader.
 */
package com.zalratec.hailiangxs.page.history

import android.app.Activity
import com.bytedance.bdtracker.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.bean.History

/** The reading-history rows; tvDetail reads the book on, or tells that it is on the shelf (History.jsonReader). */
class HistoryAdapter(activity: Activity) : BaseQuickAdapter<History, BaseViewHolder>(R.layout.item_history) {

    /**
     * addOnClickListener sends tvDetail taps to the adapter's item-child click listener, so the
     * host decides what the button does.
     */
    override fun convert(helper: BaseViewHolder, item: History) {
        ImageLoader.loadImage(helper.getView(R.id.iv_book_cover), item.cover)
        helper.setText(R.id.tv_book_name, item.book_name)
                .setText(R.id.tv_book_cate, item.cate_name)
                .setText(R.id.tv_book_chapter, item.chapter_new_name)
                .setText(R.id.tvDetail, if (item.jsonReader) "已在书架" else "继续阅读")
                .addOnClickListener(R.id.tvDetail)
    }
}
