package com.zalratec.hailiangxs.bean

/** The category page of the second layout (kept in AppCacheStore). */
class CateMode2Resp : BaseBean()
