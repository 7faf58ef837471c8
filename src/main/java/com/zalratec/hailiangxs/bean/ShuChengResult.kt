/*
 * Both the block name and its book list are nullable and default to null.
 */
package com.zalratec.hailiangxs.bean

/** A block of a book-city channel page: a titled group of books. */
class ShuChengResult {
    val module_name: String? = null
    val book_list: List<Books.Book>? = null
}
