package com.zalratec.hailiangxs.bean

/** The books of a category page (kept in AppCacheStore per sex and position). */
class BookTypeResp : BaseBean()
