/*
 * Gson reads each category as an id and a name; result may be null.
 */
package com.zalratec.hailiangxs.bean

/** The book categories (kept in AppCacheStore per sex and position). */
class BookTypeResp : BaseBean() {
    val result: List<BookType>? = null

    class BookType {
        val category_id: Int = 0
        val category_name: String? = null
    }
}
