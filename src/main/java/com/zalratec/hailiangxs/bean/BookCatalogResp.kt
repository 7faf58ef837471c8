/*
 * Gson fills result with catalog rows; it is null when the answer has none.
 */
package com.zalratec.hailiangxs.bean

/** The catalog of a book, in chapter order. */
class BookCatalogResp : BaseBean() {
    val result: List<BookCatalogs.BookCatalog>? = null
}
