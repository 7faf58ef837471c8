/*
 * Sends one exposure report per call, listing only the books of a list that the caller's map has
 * not yet recorded. Scrolling again over the same rows therefore sends nothing new. The companion
 * holds the shared instance and the constants used in reports, with getters that return them.
 */
package com.zalratec.hailiangxs.utils

import com.zalratec.hailiangxs.bean.Books

/**
 * Reports which books a list has shown, through StatUtils' server call. Callers reach the
 * companion both as ExposureUtils.x() and as ExposureUtils.ExposureConfig.x().
 */
class ExposureUtils {

    /**
     * Reports the books not yet in [reported] (book id -> list position) and adds them there, so
     * a map kept by the caller reports each book once.
     */
    fun reportExposure(groupPosition: IntArray, books: List<Books.Book>, reported: HashMap<Int, Int>, type: Int) {
        val ids = ArrayList<Int>()
        books.forEachIndexed { index, book ->
            if (!reported.containsKey(book.book_id)) {
                // The stored value is the position in this books list, so the third book is
                // recorded as 2. An id that appears twice in one call is reported once.
                reported[book.book_id] = index
                ids.add(book.book_id)
            }
        }
        // No call is made when every book was already reported.
        if (ids.isEmpty()) return
        // The group array and the ids go as comma-joined strings, so [0, 2] becomes "0,2".
        StatUtils.send("exposure", "type" to type, "group" to groupPosition.joinToString(","),
                "book_ids" to ids.joinToString(","))
    }

    companion object ExposureConfig {

        /** List types sent with an exposure report. */
        const val TYPE_DETAIL = 1
        const val TYPE_SIMILAR = 2
        const val TYPE_GUESS_LIKE = 3

        /** Read source of a book opened again from the reader's own records (shelf, history). */
        const val READ_SOURCE = "10002"

        /** Page code of a push message in reports. */
        const val PAGE_PUSH = 12

        private val instance = ExposureUtils()

        fun getInstance(): ExposureUtils = instance

        fun getDetailType(): Int = TYPE_DETAIL

        fun getReadSource(): String = READ_SOURCE

        fun getPushPage(): Int = PAGE_PUSH
    }
}
