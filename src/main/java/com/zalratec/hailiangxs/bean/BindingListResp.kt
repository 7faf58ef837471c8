/*
 * Gson fills result; it is null when the answer carries no list.
 */
package com.zalratec.hailiangxs.bean

/** The user's withdraw accounts. */
class BindingListResp : BaseBean() {
    val result: List<BindingBean>? = null
}
