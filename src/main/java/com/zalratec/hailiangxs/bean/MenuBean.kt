/*
 * Gson fills each menu row; rows whose status is not 1 are not meant to be shown.
 */
package com.zalratec.hailiangxs.bean

/** A menu row of the "mine" page (status 1 = shown). */
class MenuBean {
    val status: Int = 0
    val title: String? = null
    val icon_url: String? = null
    val describe: String? = null
    val jump_url: String? = null
}
