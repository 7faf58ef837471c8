package com.zalratec.hailiangxs.bean.support

/**
 * A bookmark: the chapter (1-based) and text range it marks, the chapter title and the marked text.
 */
class BookMarkBean(
    val bookId: Int,
    val chapter: Int,
    val title: String?,
    val desc: String?,
    val bufBeginPos: Int,
    val bufEndPos: Int
)
