/*
 * Mutable record used both as a stored history row and as a JSON item of HistoryRequest. Every
 * field except pay_type, state_local and jsonReader may be null.
 */
package com.zalratec.hailiangxs.bean

import com.bytedance.bdtracker.HistoryDaoManager

/**
 * One book in the reading history: a row of the history table and an item of the history sync.
 * state_local is the sync state (HistoryDaoManager.STATE_*); a new history is one still to post.
 */
class History(
    var book_id: Int? = null,
    var book_name: String? = null,
    var cate_name: String? = null,
    private var is_recommend: Int? = null,
    var read_time: Long? = null,
    var chapter_new_name: String? = null,
    var cover: String? = null,
    var pay_type: Int = 0,
    var book_from_id: Long? = null,
    var state_local: Int = HistoryDaoManager.STATE_NEW
) {
    /** Whether the book is on the shelf; set by the history screen, not stored. */
    var jsonReader: Boolean = false

    /**
     * The only outside read of is_recommend, which cannot be set from outside the class.
     */
    fun is_recommend(): Int? = is_recommend
}
