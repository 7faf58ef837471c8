/*
 * Each page holds a nullable record list and page count; a record's k_coin defaults to 0, its
 * title and time to null.
 */
package com.zalratec.hailiangxs.bean

/** A page of points records. */
class WalletRecordResp : BaseBean() {
    val result: RecordResult? = null

    class RecordResult {
        val list: List<RecordList>? = null
        val total_page: Int? = null

        /** One record; created_at in seconds. */
        class RecordList {
            val title: String? = null
            val created_at: Long? = null
            val k_coin: Int = 0
        }
    }
}
