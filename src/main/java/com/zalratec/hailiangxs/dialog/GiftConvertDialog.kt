/*
 * Sends the point count to BookApi.convertGift on confirm and reports the result in a toast. Only
 * success posts RefreshCoinEvent and dismisses. On failure the dialog stays open, so the button
 * can be pressed again.
 */
package com.zalratec.hailiangxs.dialog

import android.app.Activity
import android.support.v7.app.AppCompatDialog
import com.bytedance.bdtracker.ApiSubscriber
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.api.BookApi
import com.zalratec.hailiangxs.bean.BaseBean
import com.zalratec.hailiangxs.bean.RefreshCoinEvent
import com.zalratec.hailiangxs.utils.ToastUtils
import kotlinx.android.synthetic.main.dialog_common.*
import org.greenrobot.eventbus.EventBus

/** Converts integral points into book coins on the server. */
class GiftConvertDialog(activity: Activity, integral: Int) : AppCompatDialog(activity) {

    init {
        setContentView(R.layout.dialog_common)
        tv_title.text = "积分兑换"
        tv_message.text = "确定使用${integral}积分兑换书币吗？"
        btn_right.text = "兑换"
        btn_left.setOnClickListener { dismiss() }
        btn_right.setOnClickListener {
            BookApi.getInstance().convertGift(integral).subscribe(object : ApiSubscriber<BaseBean>() {
                override fun onFinish(success: Boolean, t: BaseBean?, e: Throwable?) {
                    // The elvis operator belongs only to the else branch: success always shows its
                    // own text, while failure shows t.message and falls back to the generic text
                    // when that is null.
                    ToastUtils.show(activity, if (success) "兑换成功" else t?.message ?: "兑换失败，请稍后再试")
                    if (success) {
                        EventBus.getDefault().post(RefreshCoinEvent())
                        dismiss()
                    }
                }
            })
        }
    }
}
