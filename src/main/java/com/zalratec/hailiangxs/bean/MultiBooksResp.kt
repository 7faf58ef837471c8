/*
 * Gson fills result; it is null when the answer carries no list.
 */
package com.zalratec.hailiangxs.bean

/** A list of books (the shelf, similar books, guess-like books ...). */
class MultiBooksResp : BaseBean() {
    val result: List<Books.Book>? = null
}
