/*
 * A plain holder of nullable settings, except share_coin, which defaults to 0 rather than null.
 */
package com.zalratec.hailiangxs.bean

/** Server settings of the sys-init answer. */
class SysConfBean {
    /** Seconds in the background after which the splash ad shows again. */
    val show_ad_time: Int? = null
    val share_coin: Int = 0
    /** VIP discount on priced books, in tenths. */
    val vip_book_discount: Int? = null
    val coupons_rel_id: String? = null
}
