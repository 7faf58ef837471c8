package com.zalratec.hailiangxs.bean

/** A page of the user's recharge orders. */
class CoinPayRecordResp : BaseBean() {
    val result: RecordResult? = null

    class RecordResult {
        val list: List<Record>? = null
        val total_page: Int? = null
    }

    /** One order: price in yuan, coin it brings, order_status 1 paid (0 unpaid); created_at in seconds. */
    class Record {
        val product_name: String? = null
        val price: Float = 0f
        val coin: Int = 0
        val order_status: Int = 0
        val created_at: Long? = null
    }
}
