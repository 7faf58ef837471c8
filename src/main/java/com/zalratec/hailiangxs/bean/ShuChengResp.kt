package com.zalratec.hailiangxs.bean

/** A book-city channel page (kept in AppCacheStore per channel type). */
class ShuChengResp : BaseBean()
