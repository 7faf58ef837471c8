/*
 * Gson fills result with the bound account, or null when none is sent.
 */
package com.zalratec.hailiangxs.bean

/** The answer to binding a withdraw account. */
class BindingResp : BaseBean() {
    val result: BindingBean? = null
}
