/*
 * Shows the coupon's title, price, minimum spend and expiry text from the bean on the shared
 * common layout. The behaviour depends only on the host's type: the leave button finishes any host
 * other than MainActivity.
 */
package com.zalratec.hailiangxs.dialog

import android.app.Activity
import android.support.v7.app.AppCompatDialog
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.bean.CouponsListResp
import com.zalratec.hailiangxs.page.main.MainActivity
import kotlinx.android.synthetic.main.dialog_common.*

/**
 * Offers a coupon. On a pay page that is being left, "use" stays on the page (where the coupon can
 * be chosen) and "leave" closes the page; on the home screen (a new user's coupon) leaving only
 * closes the dialog.
 */
class CouponsDialog(activity: Activity, bean: CouponsListResp.CouponsListBean) : AppCompatDialog(activity) {

    init {
        setContentView(R.layout.dialog_common)
        tv_title.text = "您有一张优惠券可以使用"
        tv_message.text = "${bean.title}\n¥${bean.price}（满${bean.using_price}可用）\n${bean.expire_desc}"
        btn_left.text = "残忍离开"
        btn_right.text = "立即使用"
        btn_left.setOnClickListener {
            dismiss()
            if (activity !is MainActivity) activity.finish()
        }
        // The use button only dismisses, and choosing the coupon is left to the page underneath.
        btn_right.setOnClickListener { dismiss() }
    }
}
