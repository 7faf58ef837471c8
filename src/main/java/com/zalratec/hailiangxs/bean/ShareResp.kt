/*
 * Extends BaseBean; both the reward and its coin count default to null.
 */
package com.zalratec.hailiangxs.bean

/** The reward of a share or a task. */
class ShareResp : BaseBean() {
    val result: Reward? = null

    class Reward {
        val coin: Int? = null
    }
}
