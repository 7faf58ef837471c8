/*
 * Holds a coupon list response whose result entries are multi-item entities typed by their status,
 * so a multi-type adapter can pick a layout per status; entries are also Serializable and
 * cloneable.
 */
package com.zalratec.hailiangxs.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

class CouponsListResp : BaseBean() {
    var result: List<CouponsListBean>? = null

    class CouponsListBean : MultiItemEntity, Serializable, Cloneable {
        val id: Int = 0
        val coupons_id: Int = 0
        val title: String = ""
        val type: Int = 0
        var status: Int = 0
        val price: Float = 0f
        val using_price: Float = 0f
        val time_type: Int = 0
        val start_time: Long = 0L
        val end_time: Long = 0L
        var tag: String? = null
        val expire_desc: String = ""
        val detail: String? = null
        val giving_type: Int = 0
        var no_available: String? = null

        /**
         * Object.clone makes a shallow copy, so setting status, tag or no_available on the copy
         * leaves the source entry unchanged.
         */
        @Throws(CloneNotSupportedException::class)
        public override fun clone(): Any {
            return super.clone()
        }

        /**
         * The item type is the raw status, so it takes the companion codes: EXPIRED 0, UNUSED 1
         * and USED 3. Changing status changes the view type.
         */
        override fun getItemType(): Int {
            return status
        }

        companion object {
            val UNUSED = 1
            val USED = 3
            val EXPIRED = 0
        }
    }
}
