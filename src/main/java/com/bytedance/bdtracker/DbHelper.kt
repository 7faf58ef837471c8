/*
 * The SQLiteOpenHelper for xs_store.db at version 1: onCreate runs the createSql of the four table
 * owners when the database is first created, and every DAO reaches the database through helper.
 * helper rebuilds the object whenever XsApp.getInstance returns a different application object
 * from the one it was built with, closing the old helper first.
 */
package com.bytedance.bdtracker

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.zalratec.hailiangxs.XsApp

/**
 * The app's SQLite database: reading positions, bookmarks, book-cache records and reading history.
 */
class DbHelper private constructor(private val app: XsApp) : SQLiteOpenHelper(app, "xs_store.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(ReadScheduleTable.createSql)
        db.execSQL(BookMarkDao.createSql)
        db.execSQL(BookCacheRecordDao.createSql)
        db.execSQL(HistoryDaoManager.createSql)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // version 1 is the only one so far
    }

    companion object {
        private var current: DbHelper? = null

        /** The helper of the running application (one per XsApp instance). */
        val helper: DbHelper
            /**
             * Synchronized on the companion, so two threads cannot each build their own helper at
             * the same time.
             */
            @Synchronized get() {
                val app = XsApp.getInstance()
                if (current?.app !== app) {
                    current?.close()
                    current = DbHelper(app)
                }
                return current!!
            }
    }
}
