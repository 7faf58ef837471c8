/*
 * Gson fills each product; product_name defaults to empty text rather than null.
 */
package com.zalratec.hailiangxs.bean

/** The products on sale (coin packs or VIP terms). */
class ProductResp : BaseBean() {
    val result: List<ProductBean>? = null

    class ProductBean {
        /**
         * product_id may be null; createOrder takes this value as its product_id.
         */
        val product_id: Int? = null
        val product_name: String = ""
        val price: Float = 0f
        /** The coupon a purchase returns, in yuan; "" for none. */
        val coupons_price: String = ""
        val amount: Int = 0
        val gift_amount: Int = 0
        /** "3" marks a pack with bonus coins. */
        val show_type: String? = null
        /** 1 = picked by default. */
        val is_select: Int = 0
        val product_desc: String? = null
    }
}
