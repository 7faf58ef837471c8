/*
 * Gson fills result; it is null when the answer carries no chapter.
 */
package com.zalratec.hailiangxs.bean

/** One chapter with its text. */
class ChapterContentResp : BaseBean() {
    val result: BookChapterBean? = null
}
