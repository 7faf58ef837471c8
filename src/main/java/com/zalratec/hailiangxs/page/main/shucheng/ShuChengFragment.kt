/*
 * Flattens a channel's blocks into one row list for a two-type adapter and keeps it in step with
 * the ShuChengView that owns it. lazyLoad runs on each visible turn, picks the channel by
 * position, and takes its blocks from the view's in-memory map, the server, or the disk cache, in
 * that order. show then rebuilds the rows, and the adapter redraws because it holds the same list.
 */
package com.zalratec.hailiangxs.page.main.shucheng

import android.annotation.SuppressLint
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.bytedance.bdtracker.AppCacheStore
import com.bytedance.bdtracker.ApiSubscriber
import com.bytedance.bdtracker.ImageLoader
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.api.BookApi
import com.zalratec.hailiangxs.bean.ShuChengResp
import com.zalratec.hailiangxs.bean.ShuChengResult
import com.zalratec.hailiangxs.page.detail.BookDetailActivity
import com.zalratec.hailiangxs.page.main.view.LazyLoadFragment
import kotlinx.android.synthetic.main.fragment_shucheng.*

/**
 * One book-city channel: its blocks, each a title row and its book rows; a book opens its detail
 * page. The channel is the one at argument "position" of the view's channel list; its blocks are
 * kept in the view's loaderMap by channel id. While the list scrolls the view's isScroller is set.
 */
@SuppressLint("ValidFragment")
class ShuChengFragment(val shuChengView: ShuChengView) : LazyLoadFragment() {

    // The adapter holds this very list, so show() only has to change it and notify.
    private val rows = ArrayList<ShuChengResultEntity>()
    private val adapter = object : BaseMultiItemQuickAdapter<ShuChengResultEntity, BaseViewHolder>(rows) {
        init {
            addItemType(ShuChengResultEntity.TITLE, R.layout.item_sc_title)
            addItemType(ShuChengResultEntity.BOOK_INFO, R.layout.item_book)
        }

        // Each row is drawn by its type: titles show the block name, and a book row without a
        // bookItem keeps its layout as it is.
        override fun convert(helper: BaseViewHolder, item: ShuChengResultEntity) {
            if (helper.itemViewType == ShuChengResultEntity.TITLE) {
                helper.setText(R.id.tv_title, item.module_name)
            } else {
                val book = item.bookItem ?: return
                ImageLoader.loadImage(helper.getView(R.id.iv_book_cover), book.book_cover)
                helper.setText(R.id.tv_book_name, book.book_name)
                        .setText(R.id.tv_book_author, book.author_name)
                        .setText(R.id.tv_book_intro, book.book_brief)
            }
        }
    }

    override fun setContentView(): Int {
        return R.layout.fragment_shucheng
    }

    override fun initView() {
        mShuChengRv.layoutManager = LinearLayoutManager(requireContext())
        mShuChengRv.adapter = adapter
        mShuChengRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Dragging and settling both count as scrolling; only the idle state clears the
                // flag.
                shuChengView.isScroller = newState != RecyclerView.SCROLL_STATE_IDLE
            }
        })
        adapter.setOnItemClickListener { _, _, position ->
            rows[position].bookItem?.let { BookDetailActivity(requireContext(), it.book_id) }
        }
    }

    /** Shows the channel now at this page's position: from loaderMap, else from the server (the cache if that fails). */
    override fun lazyLoad() {
        // A missing argument means position 0, and a position past the end of the channel list
        // ends the load with nothing shown.
        val channel = shuChengView.mSCChannelDataList.getOrNull(arguments?.getInt("position") ?: 0) ?: return
        val id = channel.channel_id
        // A channel fetched once in this view is shown again from memory without a new request.
        shuChengView.loaderMap[id]?.let {
            show(it)
            return
        }
        BookApi.getInstance().getChannelBlocks(id).subscribe(object : ApiSubscriber<ShuChengResp>() {
            override fun onSuccess(resp: ShuChengResp?) {
                super.onSuccess(resp)
                val blocks = resp?.result ?: return
                // Only a non-null result is stored, first in the disk cache and then in loaderMap.
                AppCacheStore.saveShuCheng(resp, id)
                shuChengView.loaderMap[id] = blocks
                show(blocks)
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                // The disk copy is shown but not put in loaderMap, so the next visible turn asks
                // the server again.
                AppCacheStore.getShuCheng(id).result?.let { show(it) }
            }
        })
    }

    private fun show(blocks: List<ShuChengResult>) {
        // Example: block A with 3 books and block B with 2 give 7 rows: A's title, its 3 books,
        // B's title, its 2 books. A block whose book_list is null adds only its title.
        rows.clear()
        for (block in blocks) {
            rows.add(ShuChengResultEntity(ShuChengResultEntity.TITLE).apply {
                module_name = block.module_name
                scResult = block
            })
            block.book_list?.forEach { book ->
                rows.add(ShuChengResultEntity(ShuChengResultEntity.BOOK_INFO).apply { bookItem = book })
            }
        }
        adapter.notifyDataSetChanged()
    }
}
