/*
 * Keeps a single pending order between creating it and checking it. pay stores the order once the
 * server returns an order id and a payment URL, then opens that URL in WebsiteActivity.
 * checkPayState takes the order and clears it before asking the server for its status, so each
 * order is checked once. purchaseScreen remembers the screen the first payment started from, so a
 * retry from PayResultActivity still opens its result from that screen. A newer successful pay
 * replaces the pending order, and bindAccount shares no state with the rest.
 */
package com.zalratec.hailiangxs.utils

import android.app.Activity
import com.bytedance.bdtracker.ApiSubscriber
import com.zalratec.hailiangxs.api.BookApi
import com.zalratec.hailiangxs.bean.BaseBean
import com.zalratec.hailiangxs.bean.BindingResp
import com.zalratec.hailiangxs.bean.OrderResp
import com.zalratec.hailiangxs.bean.OrderStatusResp
import com.zalratec.hailiangxs.bean.PaySuccessEvent
import com.zalratec.hailiangxs.page.vip.PayResultActivity
import com.zalratec.hailiangxs.page.website.WebsiteActivity
import org.greenrobot.eventbus.EventBus

/**
 * Payment through the server: [pay] creates the order and opens its payment page; back on the
 * purchase screen (or, for other types than Alipay, when that page closes), [checkPayState] asks the
 * server for the order's status and opens the result page with it. Only an order the server reports paid counts as paid.
 */
object PayHelper {

    /** The order whose payment page is open, with what the result page shows. */
    private class PendingOrder(
        val activity: Activity, val orderId: String, val payType: Int, val productId: Int, val couponId: Int,
        val productType: Int, val amount: Float, val productName: String?
    )

    private var pending: PendingOrder? = null

    /** The purchase screen; a retry from the result page opens its result from there again. */
    private var purchaseScreen: Activity? = null

    fun pay(activity: Activity, payType: Int, productId: Int, couponId: Int, productType: Int, amount: Float, productName: String?) {
        // A caller that is not the result page always becomes the purchase screen. The result page
        // becomes it only when none is stored yet.
        if (activity !is PayResultActivity || purchaseScreen == null) purchaseScreen = activity
        // All four values are sent to the server as decimal strings.
        val params = hashMapOf(
            "pay_type" to payType.toString(),
            "product_id" to productId.toString(),
            "coupons_id" to couponId.toString(),
            "product_type" to productType.toString()
        )
        BookApi.getInstance().createOrder(params).subscribe(object : ApiSubscriber<OrderResp>() {
            override fun onSuccess(t: OrderResp) {
                val order = t.result
                val orderId = order?.order_id
                val url = order?.payment_url
                // This path covers a failure code, or an answer without order id or URL. It toasts
                // the server's message or a fallback, and leaves any earlier pending order as it
                // was.
                if (!BaseBean.isSuccess(t.code) || orderId == null || url == null) {
                    ToastUtils.show(activity, t.message ?: "下单失败")
                    return
                }
                val screen = purchaseScreen ?: activity
                // The order is stored before the payment page opens, so the check made when the
                // page or screen returns finds it.
                pending = PendingOrder(screen, orderId, payType, productId, couponId, productType, amount, productName)
                // The page starts from the activity that called pay, while the result page later
                // opens from screen.
                WebsiteActivity.start(activity, url, "订单支付")
            }
        })
    }

    /**
     * Asks the server for the status of the order whose payment page was opened and opens the
     * result page: paid posts PaySuccessEvent, anything else shows the failure view. False when
     * no order waits.
     */
    fun checkPayState(): Boolean {
        val order = pending ?: return false
        // Cleared before the request, so a second call made while it runs returns false and opens
        // no second result page.
        pending = null
        BookApi.getInstance().getOrderStatus(order.orderId).subscribe(object : ApiSubscriber<OrderStatusResp>() {
            override fun onFinish(success: Boolean, t: OrderStatusResp?, e: Throwable?) {
                // A transport failure, a failure code and any order_status other than 1 all count
                // as unpaid. For example, status 0 shows "订单未支付".
                val paid = success && BaseBean.isSuccess(t?.code) && t?.result?.order_status == 1
                if (paid) EventBus.getDefault().post(PaySuccessEvent())
                PayResultActivity.invoke(
                    order.activity, if (paid) "支付成功" else "订单未支付", paid, order.payType, order.productType,
                    order.amount, order.productId, order.productName, order.couponId
                )
            }
        })
        return true
    }

    /**
     * Runs the same check, so calling it consumes the pending order and starts the status request.
     */
    fun isReady(): Boolean = checkPayState()

    /**
     * Stands in for the pay service's own callback, which answers for the orders that the purchase
     * screens do not check on their return (those not paid by Alipay, type 11): when the order's
     * payment page closes, its result page opens.
     */
    fun payPageClosed() {
        // Alipay orders (type 11) stay pending for the purchase screen's own check. With no
        // pending order, null differs from 11 and the check just returns false.
        if (pending?.payType != 11) checkPayState()
    }

    /** Binds a withdraw account (WeChat or Alipay) through the server and hands back its answer. */
    fun bindAccount(activity: Activity, isWeChat: Boolean, callback: BindingCallback) {
        BookApi.getInstance().bindAccount(if (isWeChat) "wx" else "alipay").subscribe(object : ApiSubscriber<BindingResp>() {
            override fun onFinish(success: Boolean, t: BindingResp?, e: Throwable?) {
                // A failure code toasts the server's message. On a transport failure t is null,
                // nothing is shown, and the callback still gets null.
                if (t != null && !BaseBean.isSuccess(t.code)) ToastUtils.show(activity, t.message)
                callback.onResult(t)
            }
        })
    }

    interface BindingCallback {
        fun onResult(t: BindingResp?)
    }
}
