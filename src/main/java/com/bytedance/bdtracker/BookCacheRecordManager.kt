package com.bytedance.bdtracker

import com.zalratec.hailiangxs.bean.support.BookCacheRecord
import com.zalratec.hailiangxs.utils.ChapterCacheUtils

import java.io.IOException

object BookCacheRecordManager {
    fun saveOrInsert(record: BookCacheRecord?){
        BookCacheRecordDao.saveOrInsert(record)
    }

    /**
     * 根据bookID查询缓存完整度信息数据对象
     */
    fun getByBookId(bookId: Int?): BookCacheRecord?{
        return BookCacheRecordDao.getByBookId(bookId)
    }

    /**
     * 所有已缓存的书籍缓存信息
     */
    fun getBookCacheInfos(): List<BookCacheRecord> {
        val records = BookCacheRecordDao.getAll()
        for (record in records) {
            val dir = ChapterCacheUtils.getBookDir(record.bookId)
            // The size is recomputed from the files on disk at every call.
            record.size = ChapterCacheUtils.getBookSize(ChapterCacheUtils.listFiles(dir.getAbsolutePath()))
        }
        return records
    }

    fun deleteCachedBook(bookId: Int){
        // The row is deleted only once the directory is gone, so a failed removal keeps the record
        // of the files that remain. An IOException is printed and swallowed.
        try {
            if (ChapterCacheUtils.deleteDir(ChapterCacheUtils.getBookDir(bookId)))
                BookCacheRecordDao.deleteByBookId(bookId)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
