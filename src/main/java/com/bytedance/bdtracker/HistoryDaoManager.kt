/*
 * Rows are keyed by book_id, so saving a history replaces the book's earlier row, state included.
 * The three readers differ only in their state filter and all sort by read_time descending.
 * softDelete and softDeleteAll only change state_local, so rows stay in the table until deleteSome
 * or hardDeleteAll removes them. When rows are read back, NULL numeric columns become null fields,
 * except book_id, pay_type and state_local.
 */
package com.bytedance.bdtracker

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.zalratec.hailiangxs.bean.History

/**
 * The reading history table, one row per book. state_local tells the sync what to do with a row:
 * STATE_NEW rows are still to be posted to the server, STATE_DELETED rows were deleted here (soft
 * delete) and are still to be deleted there, STATE_SYNCED rows match the server.
 */
object HistoryDaoManager {
    const val STATE_SYNCED = 0
    const val STATE_NEW = 1
    const val STATE_DELETED = 2

    private const val TABLE = "history"
    const val createSql = "CREATE TABLE IF NOT EXISTS $TABLE (book_id INTEGER PRIMARY KEY, book_name TEXT, " +
            "cate_name TEXT, is_recommend INTEGER, read_time INTEGER, chapter_new_name TEXT, cover TEXT, " +
            "pay_type INTEGER, book_from_id INTEGER, state_local INTEGER)"

    /** Each history gets the given state and replaces the row of its book; ones without a book id are skipped. */
    fun saveOrUpdateSome(list: List<History>?, state: Int) {
        // A null list writes nothing; an empty one opens and commits an empty transaction.
        if (list == null) return
        val db = DbHelper.helper.writableDatabase
        // One transaction covers the whole list, so an exception part way through rolls back every
        // row written before it.
        db.beginTransaction()
        try {
            for (history in list) {
                // A history without a book id has no key for its row, so it is skipped and its
                // state_local is left unchanged.
                if (history.book_id == null) continue
                // The state is written into the caller's objects as well as into the rows.
                history.state_local = state
                db.insertWithOnConflict(TABLE, null, toValues(history), SQLiteDatabase.CONFLICT_REPLACE)
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /** The history to show: every row not deleted, last read first. */
    fun getAll(): List<History> = query("state_local<>?", STATE_DELETED)

    /**
     * Rows soft-deleted and not yet removed, last read first.
     */
    fun getDeleted(): List<History> = query("state_local=?", STATE_DELETED)

    /**
     * Rows saved with STATE_NEW, last read first.
     */
    fun getNew(): List<History> = query("state_local=?", STATE_NEW)

    /**
     * After this, getAll stops showing the book but getDeleted returns it; a null id or a book
     * without a row changes nothing.
     */
    fun softDelete(bookId: Int?) {
        if (bookId == null) return
        DbHelper.helper.writableDatabase.update(TABLE, deletedState(), "book_id=?", arrayOf(bookId.toString()))
    }

    /**
     * Marks every row deleted, whatever its state was before.
     */
    fun softDeleteAll() {
        DbHelper.helper.writableDatabase.update(TABLE, deletedState(), null, null)
    }

    /** Removes the rows of these book ids. */
    fun deleteSome(list: List<Int>?) {
        if (list == null) return
        val db = DbHelper.helper.writableDatabase
        db.beginTransaction()
        try {
            // An id without a row deletes nothing, so repeated ids in the list do no harm.
            for (bookId in list) db.delete(TABLE, "book_id=?", arrayOf(bookId.toString()))
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    fun hardDeleteAll() {
        // Removes every row whatever its state, including rows still marked STATE_NEW.
        DbHelper.helper.writableDatabase.delete(TABLE, null, null)
    }

    private fun deletedState(): ContentValues {
        val values = ContentValues()
        values.put("state_local", STATE_DELETED)
        return values
    }

    private fun query(selection: String, state: Int): List<History> {
        val list = ArrayList<History>()
        // The state goes in as a bound argument, so each selection holds exactly one placeholder.
        val cursor = DbHelper.helper.readableDatabase.query(TABLE, null, selection,
            arrayOf(state.toString()), null, null, "read_time DESC")
        while (cursor.moveToNext()) list.add(toHistory(cursor))
        cursor.close()
        return list
    }

    private fun toValues(history: History): ContentValues {
        val values = ContentValues()
        values.put("book_id", history.book_id)
        values.put("book_name", history.book_name)
        values.put("cate_name", history.cate_name)
        values.put("is_recommend", history.is_recommend())
        values.put("read_time", history.read_time)
        values.put("chapter_new_name", history.chapter_new_name)
        values.put("cover", history.cover)
        values.put("pay_type", history.pay_type)
        values.put("book_from_id", history.book_from_id)
        values.put("state_local", history.state_local)
        return values
    }

    private fun toHistory(cursor: Cursor): History {
        fun column(name: String) = cursor.getColumnIndexOrThrow(name)
        // intOrNull and longOrNull keep a NULL column as null instead of the number getInt or
        // getLong would return.
        fun intOrNull(name: String) = if (cursor.isNull(column(name))) null else cursor.getInt(column(name))
        fun longOrNull(name: String) = if (cursor.isNull(column(name))) null else cursor.getLong(column(name))
        // book_id, pay_type and state_local are read with plain getInt, so they never come back as
        // null.
        return History(
            book_id = cursor.getInt(column("book_id")),
            book_name = cursor.getString(column("book_name")),
            cate_name = cursor.getString(column("cate_name")),
            is_recommend = intOrNull("is_recommend"),
            read_time = longOrNull("read_time"),
            chapter_new_name = cursor.getString(column("chapter_new_name")),
            cover = cursor.getString(column("cover")),
            pay_type = cursor.getInt(column("pay_type")),
            book_from_id = longOrNull("book_from_id"),
            state_local = cursor.getInt(column("state_local")))
    }
}
