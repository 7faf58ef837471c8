/*
 * Lists the user's coin spending records as rows of a CoinRecordFragment. request passes the page
 * index to ApiClient to fetch one page of records, and bind fills one row for each ConsumeRecord.
 */
package com.zalratec.hailiangxs.page.coin

import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.api.ApiClient
import com.zalratec.hailiangxs.bean.CoinRecordResp

/** 消费记录: the user's coin spending on chapters. */
class ConsumeOrderFragment : CoinRecordFragment<CoinRecordResp.ConsumeRecord>() {

    override val emptyText = "您还没有消费记录哦~"

    override fun request(index: Int) = ApiClient.getInstance().getCoinConsumeRecords(index)

    override fun bind(helper: BaseViewHolder, item: CoinRecordResp.ConsumeRecord) {
        // The title reads 《book》chapter, and a missing name is left blank. created_at is in
        // seconds, so it is multiplied by 1000 for millis2String, and a null time leaves the time
        // text empty. Coins show with a leading minus.
        helper.setText(R.id.mTitleTv, "《${item.book_name.orEmpty()}》${item.chapter_name.orEmpty()}")
            .setText(R.id.mTimeTv, item.created_at?.let { TimeUtils.millis2String(it * 1000) })
            .setText(R.id.mCoinTv, "-${item.coin}书币")
    }
}
