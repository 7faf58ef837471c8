/*
 * integral reads as 0 when the answer leaves it out.
 */
package com.zalratec.hailiangxs.bean

/** The answer to a redeemed gift code: the points it gave. */
class GiftCodeResp : BaseBean() {
    val result: GiftCode? = null

    class GiftCode {
        val integral: Int = 0
    }
}
