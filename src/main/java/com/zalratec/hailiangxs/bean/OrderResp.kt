/*
 * Gson fills result with the new order, or null when none is sent.
 */
package com.zalratec.hailiangxs.bean

/** The answer to creating an order: the order and its payment page. */
class OrderResp : BaseBean() {
    val result: OrderBean? = null
}
