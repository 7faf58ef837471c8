/*
 * Extends BaseBean with a nullable list of word strings, null by default.
 */
package com.zalratec.hailiangxs.bean

/** The hot search words (kept in AppCacheStore). */
class WordsResp : BaseBean() {
    val result: List<String>? = null
}
