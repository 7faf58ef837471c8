/*
 * A read-only value: all four ints are set once by the constructor and exposed through getters,
 * with no setters.
 */
package com.zalratec.hailiangxs.bean.support;

/**
 * Where the reader stands in a book: the chapter and the text range shown.
 */
public class BookReadScheduleBean {
    private int bookId;
    private int currentChapter;
    /**
     * The constructor's bufBeginPos and bufEndPos are stored in these m_mb-prefixed fields, and
     * the getters expose them under the same prefixed names.
     */
    private int m_mbBufBeginPos;
    private int m_mbBufEndPos;

    public BookReadScheduleBean(int bookId, int currentChapter, int bufBeginPos, int bufEndPos) {
        this.bookId = bookId;
        this.currentChapter = currentChapter;
        this.m_mbBufBeginPos = bufBeginPos;
        this.m_mbBufEndPos = bufEndPos;
    }

    public int getBookId() {
        return bookId;
    }

    public int getCurrentChapter() {
        return currentChapter;
    }

    public int getM_mbBufBeginPos() {
        return m_mbBufBeginPos;
    }

    public int getM_mbBufEndPos() {
        return m_mbBufEndPos;
    }
}
