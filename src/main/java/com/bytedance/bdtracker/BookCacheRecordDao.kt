/*
 * Rows are keyed by book_id, so saveOrInsert with CONFLICT_REPLACE swaps in the whole row of a
 * book already present: saving (7, 30, 120) over (7, 10, 120) leaves one row with cached_count 30.
 * Reads build BookCacheRecord values from book_id, cached_count and chapter_count in that order,
 * and every method takes the shared database from DbHelper.helper, whose onCreate runs createSql.
 */
package com.bytedance.bdtracker

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.zalratec.hailiangxs.bean.support.BookCacheRecord

/**
 * How much of each book is cached on disk: one row per book.
 */
object BookCacheRecordDao {
    private const val TABLE = "book_cache_record"
    const val createSql = "CREATE TABLE IF NOT EXISTS $TABLE (book_id INTEGER PRIMARY KEY, " +
            "cached_count INTEGER, chapter_count INTEGER)"

    /** Inserts the record, or replaces the book's row; a null record writes nothing. */
    fun saveOrInsert(record: BookCacheRecord?) {
        if (record == null) return
        val values = ContentValues()
        values.put("book_id", record.bookId)
        values.put("cached_count", record.cachedCount)
        values.put("chapter_count", record.chapterCount)
        DbHelper.helper.writableDatabase.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    /** Null for a null id or a book without a record. */
    fun getByBookId(bookId: Int?): BookCacheRecord? {
        if (bookId == null) return null
        val cursor = DbHelper.helper.readableDatabase.query(TABLE, null, "book_id=?",
            arrayOf(bookId.toString()), null, null, null)
        // Only the first row is read; the primary key allows at most one per book.
        val record = if (cursor.moveToFirst()) toRecord(cursor) else null
        cursor.close()
        return record
    }

    fun getAll(): List<BookCacheRecord> {
        val records = ArrayList<BookCacheRecord>()
        val cursor = DbHelper.helper.readableDatabase.query(TABLE, null, null, null, null, null, null)
        // Rows come back in no set order, since the query has no orderBy.
        while (cursor.moveToNext()) records.add(toRecord(cursor))
        cursor.close()
        return records
    }

    fun deleteByBookId(bookId: Int) {
        // Deleting a book that has no row changes nothing.
        DbHelper.helper.writableDatabase.delete(TABLE, "book_id=?", arrayOf(bookId.toString()))
    }

    private fun toRecord(cursor: Cursor): BookCacheRecord {
        return BookCacheRecord(
            cursor.getInt(cursor.getColumnIndexOrThrow("book_id")),
            cursor.getInt(cursor.getColumnIndexOrThrow("cached_count")),
            cursor.getInt(cursor.getColumnIndexOrThrow("chapter_count")))
    }
}
