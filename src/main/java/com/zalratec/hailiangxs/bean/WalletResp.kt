/*
 * Extends BaseBean; all three coin counts default to 0 inside a nullable wallet.
 */
package com.zalratec.hailiangxs.bean

/** The points wallet. */
class WalletResp : BaseBean() {
    val result: Wallet? = null

    class Wallet {
        val k_coin: Int = 0
        val total_coin: Int = 0
        val today_coin: Int = 0
    }
}
