/*
 * Claims the VIP through BookApi.getNewUserVip. On success it posts OpenVipEvent(true) and
 * dismisses; a failure shows a toast and leaves the dialog open. When bookId is positive, it then
 * fetches the book with getBookInfo, so the reader opens only if this second request also succeeds
 * and returns a result.
 */
package com.zalratec.hailiangxs.dialog

import android.app.Activity
import android.support.v7.app.AppCompatDialog
import com.bytedance.bdtracker.ApiSubscriber
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.api.BookApi
import com.zalratec.hailiangxs.bean.BaseBean
import com.zalratec.hailiangxs.bean.BookResp
import com.zalratec.hailiangxs.bean.OpenVipEvent
import com.zalratec.hailiangxs.page.read.ReadActivity
import com.zalratec.hailiangxs.utils.ExposureUtils
import com.zalratec.hailiangxs.utils.ToastUtils
import kotlinx.android.synthetic.main.dialog_common.*
import org.greenrobot.eventbus.EventBus

/**
 * Offers a new user the free VIP the server grants; once claimed, the book an invite named (bookId,
 * 1-based chapterId; 0 = none) opens in the reader.
 */
class NewUserVipDialog(activity: Activity, bookId: Int, chapterId: Int) : AppCompatDialog(activity) {

    init {
        setContentView(R.layout.dialog_common)
        tv_title.text = "新人福利"
        tv_message.text = "新用户专享：免费领取VIP会员，畅读全站好书"
        btn_left.text = "暂不领取"
        btn_right.text = "立即领取"
        btn_left.setOnClickListener { dismiss() }
        btn_right.setOnClickListener {
            BookApi.getInstance().getNewUserVip().subscribe(object : ApiSubscriber<BaseBean>() {
                override fun onFinish(success: Boolean, t: BaseBean?, e: Throwable?) {
                    ToastUtils.show(activity, if (success) "领取成功" else t?.message ?: "领取失败，请稍后再试")
                    if (!success) return
                    EventBus.getDefault().post(OpenVipEvent(true))
                    dismiss()
                    if (bookId > 0) {
                        BookApi.getInstance().getBookInfo(bookId).subscribe(object : ApiSubscriber<BookResp>() {
                            // Only onSuccess is handled, and a reply without a result opens
                            // nothing.
                            override fun onSuccess(t: BookResp?) {
                                // Math.max makes the chapter at least 1: chapterId 0 or -3 opens
                                // chapter 1, while 7 opens chapter 7.
                                t?.result?.let { ReadActivity.start(activity, it, Math.max(chapterId, 1), ExposureUtils.getReadSource()) }
                            }
                        })
                    }
                }
            })
        }
    }
}
