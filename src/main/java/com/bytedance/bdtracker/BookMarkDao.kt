/*
 * Each save inserts a new row under an autoincrement _id, so a book's marks accumulate, identical
 * ones included, and getBookMarks returns them sorted by _id. hasBookMark matches book id and
 * description text exactly. saveBookMark and remove take an optional database so a caller already
 * holding one can pass it in; Java callers get both overloads through @JvmOverloads.
 */
package com.bytedance.bdtracker

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.zalratec.hailiangxs.bean.support.BookMarkBean

/**
 * Reader bookmarks, many rows per book.
 */
object BookMarkDao {
    private const val TABLE = "book_mark"
    const val createSql = "CREATE TABLE IF NOT EXISTS $TABLE (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "book_id INTEGER, chapter INTEGER, title TEXT, description TEXT, buf_begin_pos INTEGER, buf_end_pos INTEGER)"

    /** A null bean writes nothing. */
    @JvmOverloads
    fun saveBookMark(bean: BookMarkBean?, db: SQLiteDatabase = DbHelper.helper.writableDatabase) {
        if (bean == null) return
        val values = ContentValues()
        values.put("book_id", bean.bookId)
        values.put("chapter", bean.chapter)
        values.put("title", bean.title)
        values.put("description", bean.desc)
        values.put("buf_begin_pos", bean.bufBeginPos)
        values.put("buf_end_pos", bean.bufEndPos)
        db.insert(TABLE, null, values)
    }

    /** Whether the book has a mark with this text; false for a null id or text. */
    fun hasBookMark(bookId: Int?, desc: String?): Boolean {
        if (bookId == null || desc == null) return false
        val cursor = DbHelper.helper.readableDatabase.query(TABLE, null, "book_id=? AND description=?",
            arrayOf(bookId.toString(), desc), null, null, null)
        // moveToFirst is true exactly when at least one row matched.
        val has = cursor.moveToFirst()
        cursor.close()
        return has
    }

    /** The book's marks in the order they were made; empty for a null id. */
    fun getBookMarks(bookId: Int?): List<BookMarkBean> {
        val marks = ArrayList<BookMarkBean>()
        if (bookId == null) return marks
        val cursor = DbHelper.helper.readableDatabase.query(TABLE, null, "book_id=?",
            arrayOf(bookId.toString()), null, null, "_id")
        while (cursor.moveToNext()) marks.add(toBookMark(cursor))
        cursor.close()
        return marks
    }

    /** Removes every mark of the book. */
    @JvmOverloads
    fun remove(bookId: Int, db: SQLiteDatabase = DbHelper.helper.writableDatabase) {
        db.delete(TABLE, "book_id=?", arrayOf(bookId.toString()))
    }

    /**
     * Argument order follows the BookMarkBean constructor: book id, chapter, title, description,
     * begin position, end position.
     */
    private fun toBookMark(cursor: Cursor): BookMarkBean {
        return BookMarkBean(
            cursor.getInt(cursor.getColumnIndexOrThrow("book_id")),
            cursor.getInt(cursor.getColumnIndexOrThrow("chapter")),
            cursor.getString(cursor.getColumnIndexOrThrow("title")),
            cursor.getString(cursor.getColumnIndexOrThrow("description")),
            cursor.getInt(cursor.getColumnIndexOrThrow("buf_begin_pos")),
            cursor.getInt(cursor.getColumnIndexOrThrow("buf_end_pos")))
    }
}
