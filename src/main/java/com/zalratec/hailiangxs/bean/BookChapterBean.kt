/*
 * Gson fills content; a chapter sent without text leaves it null.
 */
package com.zalratec.hailiangxs.bean

/** A chapter of a book (kept in AppCacheStore per book and chapter); content is its text. */
class BookChapterBean {
    val content: String? = null
}
