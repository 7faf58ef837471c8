package com.zalratec.hailiangxs.page.coin

import android.support.v7.widget.LinearLayoutManager
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.bytedance.bdtracker.akr
import com.bytedance.bdtracker.alf
import com.bytedance.bdtracker.all
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.api.ApiClient
import com.zalratec.hailiangxs.bean.CoinConsumeRecordResp
import com.zalratec.hailiangxs.page.main.view.LazyLoadFragment
import kotlinx.android.synthetic.main.view_recyclerview.*
import rx.Subscription

/** 消费记录: the user's coin spending on chapters, a page at a time (pull down reloads, pull up loads more). */
class ConsumeOrderFragment : LazyLoadFragment() {

    private val mAdapter = object : BaseQuickAdapter<CoinConsumeRecordResp.Record, BaseViewHolder>(R.layout.item_record) {
        override fun convert(helper: BaseViewHolder, item: CoinConsumeRecordResp.Record) {
            helper.setText(R.id.mTitleTv, "《${item.book_name.orEmpty()}》${item.chapter_name.orEmpty()}")
                .setText(R.id.mTimeTv, item.created_at?.let { TimeUtils.millis2String(it * 1000) })
                .setText(R.id.mCoinTv, "-${item.coin}书币")
        }
    }
    private var page = 1
    private var loading: Subscription? = null

    override fun setContentView(): Int = R.layout.view_recyclerview

    override fun initView() {
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mAdapter.bindToRecyclerView(mRecyclerView)
        mAdapter.emptyView = layoutInflater.inflate(R.layout.view_no_data, mRecyclerView, false).apply {
            findViewById<TextView>(R.id.tv_no_data).text = "您还没有消费记录哦~"
        }
        mRefresh.a(object : all {
            override fun a(refreshLayout: alf) {
                load(1)
            }

            override fun b(refreshLayout: alf) {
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
        loading = ApiClient.getInstance().getCoinConsumeRecords(index).subscribe(object : akr<CoinConsumeRecordResp>() {
            override fun a(t: CoinConsumeRecordResp?) {
                val list = t?.result?.list ?: return
                if (index == 1) mAdapter.replaceData(list) else mAdapter.addData(list)
                page = index
                mRefresh.s(index >= (t?.result?.total_page ?: 1))
            }

            override fun a(success: Boolean, t: CoinConsumeRecordResp?, e: Throwable?) {
                mRefresh.g()
                mRefresh.h()
            }
        })
    }
}
