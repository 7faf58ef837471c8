package com.zalratec.hailiangxs.bean

/** The app configuration answer. */
class ConfigResp : BaseBean() {
    /** The configuration itself (kept in AppCacheStore). */
    class ConfigWrapper
}
