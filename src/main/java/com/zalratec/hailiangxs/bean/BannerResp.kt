package com.zalratec.hailiangxs.bean

/** The book-mall banners (kept in AppCacheStore per sex). */
class BannerResp : BaseBean()
