/*
 * Holds the recommended books and the timing rule, both optional.
 */
package com.zalratec.hailiangxs.bean

/** Recommended books and the rule of when to offer them. */
class BookRecommendResp : BaseBean() {
    /** Never null in a fresh instance, so an empty cache reads as an empty recommendation. */
    val result: BookRecommend? = BookRecommend()

    /**
     * Either part may be null when the server leaves it out, so callers check both before use.
     */
    class BookRecommend {
        val book_rel_info: RelInfo? = null
        val book_rel_list: List<Books.Book>? = null
    }

    class RelInfo {
        /** Seconds on the book-city page before a recommendation is offered. */
        val rule1: Int? = null
    }
}
