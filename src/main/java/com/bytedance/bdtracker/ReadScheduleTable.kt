/*
 * Name and column constants of the reading-position table, with the CREATE statement that
 * DbHelper.onCreate runs; createSql is built from the same constants, so renaming a column here
 * changes the schema too.
 */
package com.bytedance.bdtracker

/**
 * The reading-position table: one row per book (the book id is the key).
 */
object ReadScheduleTable {
    const val tableName = "read_schedule"
    const val bookIdColumn = "book_id"
    const val currentChapterColumn = "current_chapter"
    const val bufBeginPosColumn = "buf_begin_pos"
    const val bufEndPosColumn = "buf_end_pos"

    const val createSql = "CREATE TABLE IF NOT EXISTS $tableName ($bookIdColumn INTEGER PRIMARY KEY, " +
            "$currentChapterColumn INTEGER, $bufBeginPosColumn INTEGER, $bufEndPosColumn INTEGER)"
}
