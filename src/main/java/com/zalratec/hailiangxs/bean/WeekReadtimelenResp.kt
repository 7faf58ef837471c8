package com.zalratec.hailiangxs.bean

/** The week's reading time answer. */
class WeekReadtimelenResp : BaseBean() {
    /** The week's reading time (kept in AppCacheStore per user). */
    class WeekReadtimelen
}
