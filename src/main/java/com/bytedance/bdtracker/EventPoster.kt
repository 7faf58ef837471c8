/*
 * Each function wraps one event object and posts it on EventBus's default bus, so a sender needs
 * no knowledge of the receivers; delivery thread and order follow each subscriber's own @Subscribe
 * settings. postPaySuccess is the only one that posts two events, always in the same order.
 */
package com.bytedance.bdtracker

import com.zalratec.hailiangxs.bean.ChangeKillTimeEvent
import com.zalratec.hailiangxs.bean.CouponsPushEvent
import com.zalratec.hailiangxs.bean.FeedBackFlagEvent
import com.zalratec.hailiangxs.bean.OpenVipEvent
import com.zalratec.hailiangxs.bean.PaySuccessEvent
import com.zalratec.hailiangxs.bean.PushBean
import com.zalratec.hailiangxs.bean.PushMessageEvent
import com.zalratec.hailiangxs.bean.UpdateBookFlagEvent
import org.greenrobot.eventbus.EventBus

/** EventBus posters. */
object EventPoster {

    /** Red-dot flag of a message type (5 feedback, 8 welfare). */
    fun postFeedbackFlag(type: Int, show: Boolean) = post(FeedBackFlagEvent(type, show))

    /** A shelf book has a new chapter. */
    fun postUpdateBookFlag() = post(UpdateBookFlagEvent())

    /** A coupon message to show on the Mine tab. */
    fun postCouponsPush(content: String?) = post(CouponsPushEvent(content))

    /** A push message to show as a dialog. */
    fun postPushMessage(pushBean: PushBean) = post(PushMessageEvent(pushBean))

    /** A coupon's countdown ended. */
    fun postChangeKillTime() = post(ChangeKillTimeEvent())

    /** A payment succeeded: the pay pages learn it, and the pages showing the user reload it. */
    fun postPaySuccess() {
        // Posted before OpenVipEvent; subscribers on the default posting thread mode therefore run
        // before those of the second event.
        post(PaySuccessEvent())
        post(OpenVipEvent(true))
    }

    private fun post(event: Any) {
        EventBus.getDefault().post(event)
    }
}
