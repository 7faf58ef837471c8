/*
 * Extends BaseBean; the version code defaults to 0, while its name, notes and download address
 * default to null.
 */
package com.zalratec.hailiangxs.bean

/** The latest app version. */
class UpdateResp : BaseBean() {
    val result: VersionBean? = null

    class VersionBean {
        val version_code: Int = 0
        val version_name: String? = null
        val content: String? = null
        val download_url: String? = null
    }
}
