/*
 * Subclasses supply the request for a page, the row binding and the empty text, and this base
 * class handles the paging and the adapter. Loads start from lazyLoad, pull-down and pull-up, and
 * each cancels any request still running, so only the latest reply fills the list. stopLoad
 * cancels the running request.
 */
package com.zalratec.hailiangxs.page.coin

import android.support.v7.widget.LinearLayoutManager
import android.widget.TextView
import com.bytedance.bdtracker.ApiSubscriber
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.bean.CoinRecordResp
import com.zalratec.hailiangxs.page.main.view.LazyLoadFragment
import kotlinx.android.synthetic.main.view_recyclerview.*
import rx.Observable
import rx.Subscription

/** A list of the user's coin records, a page at a time (pull down reloads, pull up loads more). */
abstract class CoinRecordFragment<T> : LazyLoadFragment() {

    private val mAdapter = object : BaseQuickAdapter<T, BaseViewHolder>(R.layout.item_record) {
        override fun convert(helper: BaseViewHolder, item: T) = bind(helper, item)
    }
    /**
     * The last page that loaded. It moves only when a reply with a list arrives, so a failed
     * load-more asks for the same next page again.
     */
    private var page = 1
    private var loading: Subscription? = null

    /** The text of the empty list. */
    protected abstract val emptyText: String

    /** The page [index] of the records. */
    protected abstract fun request(index: Int): Observable<CoinRecordResp<T>>

    /** Fills the row's mTitleTv, mTimeTv and mCoinTv. */
    protected abstract fun bind(helper: BaseViewHolder, item: T)

    override fun setContentView(): Int = R.layout.view_recyclerview

    override fun initView() {
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mAdapter.bindToRecyclerView(mRecyclerView)
        mAdapter.emptyView = layoutInflater.inflate(R.layout.view_no_data, mRecyclerView, false).apply {
            findViewById<TextView>(R.id.tv_no_data).text = emptyText
        }
        mRefresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                load(1)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                load(page + 1)
            }
        })
    }

    override fun lazyLoad() {
        load(1)
    }

    override fun stopLoad() {
        loading?.unsubscribe()
    }

    private fun load(index: Int) {
        loading?.unsubscribe()
        loading = request(index).subscribe(object : ApiSubscriber<CoinRecordResp<T>>() {
            override fun onSuccess(t: CoinRecordResp<T>?) {
                // A reply without a list returns here, leaving the rows and page as they were.
                val list = t?.result?.list ?: return
                // Page 1 replaces the rows, as on pull-down, and later pages are appended.
                if (index == 1) mAdapter.replaceData(list) else mAdapter.addData(list)
                page = index
                // There is no more data once the loaded page reaches total_page, which defaults to
                // 1: with 3 pages, loading page 3 ends pull-up loading.
                mRefresh.setNoMoreData(index >= (t?.result?.total_page ?: 1))
            }

            // Both indicators are finished here, whichever gesture started the load.
            override fun onFinish(success: Boolean, t: CoinRecordResp<T>?, e: Throwable?) {
                mRefresh.finishRefresh()
                mRefresh.finishLoadMore()
            }
        })
    }
}
