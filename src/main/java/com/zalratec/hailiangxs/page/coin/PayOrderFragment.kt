/*
 * Lists the user's recharge orders as rows of a CoinRecordFragment. request passes the page index
 * to ApiClient, and bind turns each PayRecord into a title, a time and a coin line.
 */
package com.zalratec.hailiangxs.page.coin

import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.api.ApiClient
import com.zalratec.hailiangxs.bean.CoinRecordResp

/** 充值记录: the user's recharge orders. */
class PayOrderFragment : CoinRecordFragment<CoinRecordResp.PayRecord>() {

    override val emptyText = "您还没有充值记录哦~"

    override fun request(index: Int) = ApiClient.getInstance().getCoinPayRecords(index)

    override fun bind(helper: BaseViewHolder, item: CoinRecordResp.PayRecord) {
        // The title is the product name, two spaces, then the price after ¥. The time converts
        // seconds to millis as in the consume list. Only order_status 1 counts as paid and shows
        // the coins gained; any other status shows 未支付.
        helper.setText(R.id.mTitleTv, "${item.product_name.orEmpty()}  ¥${item.price}")
            .setText(R.id.mTimeTv, item.created_at?.let { TimeUtils.millis2String(it * 1000) })
            .setText(R.id.mCoinTv, if (item.order_status == 1) "+${item.coin}书币" else "未支付")
    }
}
