/*
 * The three counts are fixed at construction; only size is mutable and starts at 0 until set.
 */
package com.zalratec.hailiangxs.bean.support

/**
 * How complete a book's cache is: cachedCount of chapterCount chapters are on disk. size (bytes)
 * is not stored; BookCacheRecordManager reads it from the files.
 */
class BookCacheRecord(
    val bookId: Int,
    val cachedCount: Int,
    val chapterCount: Int
) {
    var size: Long = 0
}
