package com.zalratec.hailiangxs.bean

/** A chapter of a book (kept in AppCacheStore per book and chapter). */
class BookChapterBean
