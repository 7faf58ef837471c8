/*
 * Gson fills result with the book, or null when none is sent.
 */
package com.zalratec.hailiangxs.bean

/** One book. */
class BookResp : BaseBean() {
    val result: Books.Book? = null
}
