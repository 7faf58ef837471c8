/*
 * Extends BaseBean; the count defaults to 0 inside a nullable wrapper.
 */
package com.zalratec.hailiangxs.bean

/** How many unused coupons the user has. */
class UserCouponsResp : BaseBean() {
    val result: UserCoupons? = null

    class UserCoupons {
        val total_number: Int = 0
    }
}
