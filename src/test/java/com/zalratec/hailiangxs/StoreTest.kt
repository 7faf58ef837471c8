/*
 * Exercises the app's local stores directly, without any screen. It covers bookmarks per book, one
 * reading position per book, cache records whose size comes from the chapter files on disk, and
 * reading history with soft and hard deletion. Each test starts from freshAppData and works only
 * through the managers' static calls.
 */
package com.zalratec.hailiangxs

import com.bytedance.bdtracker.BookCacheRecordManager
import com.bytedance.bdtracker.BookMarkManager
import com.bytedance.bdtracker.BookReadScheduleManager
import com.bytedance.bdtracker.HistoryDaoManager
import com.bytedance.bdtracker.HistoryManager
import com.zalratec.hailiangxs.bean.History
import com.zalratec.hailiangxs.bean.support.BookCacheRecord
import com.zalratec.hailiangxs.bean.support.BookMarkBean
import com.zalratec.hailiangxs.bean.support.BookReadScheduleBean
import com.zalratec.hailiangxs.utils.ChapterCacheUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StoreTest {

    @Before
    fun setUp() = freshAppData()

    @Test
    fun bookmarksSaveExistListAndRemove() {
        // The bean arguments are book, chapter, title, description and the two buffer positions,
        // as the later assertion reads them back.
        BookMarkManager.saveBookMark(BookMarkBean(1, 2, "第二章", "甲", 5, 9))
        BookMarkManager.saveBookMark(BookMarkBean(1, 3, "第三章", "乙", 0, 4))
        BookMarkManager.saveBookMark(BookMarkBean(2, 1, "第一章", "丙", 0, 1))
        // A bookmark is found by book and description together; the same description under another
        // book does not match.
        assertTrue(BookMarkManager.hasBookMark(1, "甲"))
        assertFalse(BookMarkManager.hasBookMark(2, "甲"))
        val marks = BookMarkManager.getBookMarks(1)
        // A book's bookmarks come back in the order they were saved.
        assertEquals(listOf("甲", "乙"), marks.map { it.desc })
        assertEquals(listOf(2, "第二章", 5, 9), marks[0].run { listOf(chapter, title, bufBeginPos, bufEndPos) })
        // remove drops every bookmark of book 1 and leaves book 2's.
        BookMarkManager.remove(1)
        assertTrue(BookMarkManager.getBookMarks(1).isEmpty())
        assertEquals(1, BookMarkManager.getBookMarks(2).size)
    }

    @Test
    fun aReadingPositionUpsertsReadsBackAndDeletes() {
        BookReadScheduleManager.saveReadProgress(BookReadScheduleBean(7, 2, 10, 20))
        // A second save for book 7 replaces the first rather than adding a row.
        BookReadScheduleManager.saveReadProgress(BookReadScheduleBean(7, 3, 30, 40))
        BookReadScheduleManager.saveReadProgress(BookReadScheduleBean(8, 1, 0, 0))
        val saved = BookReadScheduleManager.getByBookId(7)!!
        assertEquals(listOf(3, 30, 40), listOf(saved.currentChapter, saved.m_mbBufBeginPos, saved.m_mbBufEndPos))
        BookReadScheduleManager.deleteCachedBook(7)
        assertNull(BookReadScheduleManager.getByBookId(7))
        assertEquals(1, BookReadScheduleManager.getByBookId(8)!!.currentChapter)
    }

    @Test
    fun cacheRecordsListWithTheirSizeOnDiskAndDeleteWithTheirFiles() {
        // Writes 100 and 50 single-byte characters, so the book's files total 150 bytes.
        ChapterCacheUtils.saveChapterContent(901, 1, "a".repeat(100))
        ChapterCacheUtils.saveChapterContent(901, 2, "b".repeat(50))
        BookCacheRecordManager.saveOrInsert(BookCacheRecord(901, 1, 5))
        BookCacheRecordManager.saveOrInsert(BookCacheRecord(901, 2, 5))
        BookCacheRecordManager.saveOrInsert(BookCacheRecord(902, 0, 3))
        val records = BookCacheRecordManager.getBookCacheInfos().associateBy { it.bookId }
        assertEquals(setOf(901, 902), records.keys)
        // The two records for book 901 merge into one: 2 cached chapters out of 5, with size 150
        // measured from the files. Book 902 has no files, so its size is 0.
        assertEquals(listOf(2L, 5L, 150L), records.getValue(901).run { listOf(cachedCount.toLong(), chapterCount.toLong(), size) })
        assertEquals(0L, records.getValue(902).size)
        BookCacheRecordManager.deleteCachedBook(901)
        assertNull(BookCacheRecordManager.getByBookId(901))
        // Deleting a cached book also removes its chapter directory.
        assertFalse(ChapterCacheUtils.getBookDir(901).exists())
        assertEquals(listOf(902), BookCacheRecordManager.getBookCacheInfos().map { it.bookId })
    }

    @Test
    fun historyRowsSoftDeleteListNewAndDeletedAndDeleteForGood() {
        HistoryManager.saveOrUpdate(History(1, "甲", read_time = 1))
        HistoryManager.saveOrUpdate(History(2, "乙", read_time = 2))
        HistoryManager.saveOrUpdate(History(3, "丙", read_time = 3, state_local = HistoryDaoManager.STATE_SYNCED))
        // getAll lists rows by read_time, newest first; getNew leaves out the row already marked
        // STATE_SYNCED.
        assertEquals(listOf(3, 2, 1), HistoryManager.getAll().map { it.book_id })
        assertEquals(listOf(2, 1), HistoryManager.getNew().map { it.book_id })
        HistoryManager.softDelete(2)
        assertEquals(listOf(3, 1), HistoryManager.getAll().map { it.book_id })
        // A soft delete hides the row from getAll and getNew but keeps it for getDeleted.
        assertEquals(listOf(2), HistoryManager.getDeleted().map { it.book_id })
        assertEquals(listOf(1), HistoryManager.getNew().map { it.book_id })
        HistoryManager.saveOrUpdate(History(1, "甲", read_time = 5))
        // Saving book 1 again updates its read_time and moves it to the front instead of adding a
        // row.
        assertEquals(listOf(1, 3), HistoryManager.getAll().map { it.book_id })
        // deleteSome removes the soft-deleted row for good.
        HistoryManager.deleteSome(listOf(2))
        assertTrue(HistoryManager.getDeleted().isEmpty())
        HistoryManager.softDeleteAll()
        assertTrue(HistoryManager.getAll().isEmpty())
        // softDeleteAll marks every remaining row, the synced one included, so two rows end up
        // deleted.
        assertEquals(2, HistoryManager.getDeleted().size)
        HistoryManager.hardDeleteAll()
        assertTrue(HistoryManager.getDeleted().isEmpty())
    }
}
