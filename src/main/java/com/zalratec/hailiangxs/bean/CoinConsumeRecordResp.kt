package com.zalratec.hailiangxs.bean

/** A page of the user's coin spending (chapter purchases). */
class CoinConsumeRecordResp : BaseBean() {
    val result: RecordResult? = null

    class RecordResult {
        val list: List<Record>? = null
        val total_page: Int? = null
    }

    /** One purchase; created_at in seconds. */
    class Record {
        val book_name: String? = null
        val chapter_name: String? = null
        val coin: Int = 0
        val created_at: Long? = null
    }
}
