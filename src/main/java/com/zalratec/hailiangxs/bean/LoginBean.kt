/*
 * Gson fills these fields; an absent is_device reads as 0.
 */
package com.zalratec.hailiangxs.bean

/** A login: its token, whether it is a device login (1) and the platform (1 WeChat, 2 QQ, 4 phone). */
class LoginBean {
    val token: String? = null
    val is_device: Int = 0
    val platform_type: Int? = null
}
