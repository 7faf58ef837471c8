/*
 * Gson fills these fields; a missing status reads as 0, which is not bound.
 */
package com.zalratec.hailiangxs.bean

/** A withdraw account: w_type "wx" or "alipay", status 1 = bound. */
class BindingBean {
    val w_type: String? = null
    val status: Int = 0
    val nickname: String? = null
}
