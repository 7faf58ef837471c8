package com.zalratec.hailiangxs.bean

/** The rank titles of a category page (kept in AppCacheStore per sex and position). */
class CateRankResp : BaseBean()
