/*
 * One generic bean serves both record endpoints; the type argument picks which row type Gson
 * builds.
 */
package com.zalratec.hailiangxs.bean

/** A page of the user's coin records: chapter purchases (ConsumeRecord) or recharge orders (PayRecord). */
class CoinRecordResp<T> : BaseBean() {
    val result: RecordResult<T>? = null

    class RecordResult<T> {
        val list: List<T>? = null
        /**
         * total_page may be null when the server omits it, so page checks must allow for that.
         */
        val total_page: Int? = null
    }

    /** One purchase; created_at in seconds. */
    class ConsumeRecord {
        val book_name: String? = null
        val chapter_name: String? = null
        val coin: Int = 0
        /**
         * Seconds, so it needs multiplying by 1000 before use as milliseconds.
         */
        val created_at: Long? = null
    }

    /** One order: price in yuan, coin it brings, order_status 1 paid (0 unpaid); created_at in seconds. */
    class PayRecord {
        val product_name: String? = null
        val price: Float = 0f
        val coin: Int = 0
        val order_status: Int = 0
        val created_at: Long? = null
    }
}
