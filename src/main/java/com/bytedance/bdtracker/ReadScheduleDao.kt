/*
 * Stores each book's reading position (current chapter plus buffer begin and end positions) in a
 * SQLite table keyed by book id. saveReadProgress first looks for an existing row through
 * getByBookId on the same handle, then inserts or updates, while toValues and toBookReadSchedule
 * map between the bean and the columns. Calls without a database use the shared helper's writable
 * or readable one.
 */
package com.bytedance.bdtracker

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.zalratec.hailiangxs.bean.support.BookReadScheduleBean

object ReadScheduleDao {
    @JvmOverloads fun saveReadProgress(bean: BookReadScheduleBean?, db : SQLiteDatabase = DbHelper.helper.writableDatabase) {
        if (bean != null) {
            // Passing db keeps the lookup on the same handle as the write that follows it.
            val old: BookReadScheduleBean? = getByBookId(bean.getBookId(), db)
            // With no row for this id a new one is inserted; otherwise the matching row gets all
            // four columns overwritten, so one row per book is kept.
            if (old == null) {
                db.insert(
                    ReadScheduleTable.tableName,
                    ReadScheduleTable.bookIdColumn,
                    toValues(bean)
                )
            } else {
                db.update(
                    ReadScheduleTable.tableName,
                    toValues(bean),
                    ReadScheduleTable.bookIdColumn + "=?",
                    arrayOf<String>(bean.getBookId().toString())
                )
            }
        }
    }


    @JvmOverloads fun getByBookId(bookId: Int?, db: SQLiteDatabase = DbHelper.helper.readableDatabase): BookReadScheduleBean? {
        if (bookId != null) {
            var bean: BookReadScheduleBean? = null
            val cursor: Cursor = db.query(ReadScheduleTable.tableName, null, ReadScheduleTable.bookIdColumn + "=?", arrayOf(bookId.toString()), null, null, null)
            // Only the first matching row is read; no match returns null.
            if (cursor.moveToFirst()) bean = toBookReadSchedule(cursor)
            cursor.close()
            return bean
        }
        return null
    }

    /**
     * The cursor must already sit on a row, as moveToFirst ensures in getByBookId.
     */
    fun toBookReadSchedule(cursor: Cursor): BookReadScheduleBean {
        return BookReadScheduleBean(
            cursor.getInt(cursor.getColumnIndex(ReadScheduleTable.bookIdColumn)),
            cursor.getInt(cursor.getColumnIndex(ReadScheduleTable.currentChapterColumn)),
            cursor.getInt(cursor.getColumnIndex(ReadScheduleTable.bufBeginPosColumn)),
            cursor.getInt(cursor.getColumnIndex(ReadScheduleTable.bufEndPosColumn)))
    }

    @JvmOverloads fun remove(bookId: Int, db : SQLiteDatabase = DbHelper.helper.writableDatabase) {
        // An id with no row deletes nothing.
        db.execSQL("DELETE FROM " + ReadScheduleTable.tableName + " WHERE " +
            ReadScheduleTable.bookIdColumn + "=?", arrayOf<Int>(bookId))
    }


    private fun toValues(bean: BookReadScheduleBean?): ContentValues {
        val values = ContentValues()
        // A null bean yields empty values.
        if (bean != null) {
            values.put(ReadScheduleTable.bookIdColumn, bean.getBookId())
            values.put(ReadScheduleTable.currentChapterColumn, bean.getCurrentChapter())
            values.put(ReadScheduleTable.bufBeginPosColumn, bean.getM_mbBufBeginPos())
            values.put(ReadScheduleTable.bufEndPosColumn, bean.getM_mbBufEndPos())
        }
        return values
    }

}
