/*
 * Gson fills the figures; the nullable ones stay null when absent.
 */
package com.zalratec.hailiangxs.bean

/** The figures of the "mine" page: points, coins, invites, VIP state and today's reading time. */
class MineResp : BaseBean() {
    val result: Mine? = null

    class Mine {
        /**
         * read_time may be null, unlike the coin and invite counts, which read as 0 when missing.
         */
        val read_time: Int? = null
        val k_coin: Int = 0
        val invite_desc: String? = null
        val book_balance: Int = 0
        val invite_max_number: Int = 0
        val user_invite_number: Int = 0
        val new_user_cashout: Int = 0
        val is_vip: Int? = null
        /** VIP expiry, Unix seconds. */
        val vip_effective_time: Long? = null
    }
}
