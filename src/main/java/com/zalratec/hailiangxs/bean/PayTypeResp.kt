/*
 * Gson fills each channel; a status other than 1 means it is not offered.
 */
package com.zalratec.hailiangxs.bean

/** The payment channels. */
class PayTypeResp : BaseBean() {
    val result: List<PayTypeBean>? = null

    /** A channel: recharge_type 1 WeChat, 11 Alipay; status 1 = offered. */
    class PayTypeBean {
        val recharge_type: Int = 0
        val status: Int = 0
        val channel_name: String? = null
    }
}
