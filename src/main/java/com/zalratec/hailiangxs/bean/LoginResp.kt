/*
 * Gson fills result with the login, or null when none is sent.
 */
package com.zalratec.hailiangxs.bean

/** The answer to a login. */
class LoginResp : BaseBean() {
    val result: LoginBean? = null
}
