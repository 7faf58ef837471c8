/*
 * Extends BaseBean with a nullable list of blocks, null by default.
 */
package com.zalratec.hailiangxs.bean

/** A book-city channel page: its blocks (kept in AppCacheStore per channel). */
class ShuChengResp : BaseBean() {
    val result: List<ShuChengResult>? = null
}
