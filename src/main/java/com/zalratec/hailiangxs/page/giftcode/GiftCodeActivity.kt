/*
 * Lets the user redeem a gift code. The button passes the trimmed code to exchange, which rejects
 * an empty code locally and otherwise calls BookApi.exchangeGiftCode. On success it clears the
 * field, reports the points gained, tells listeners to refresh coin balances, and offers to
 * convert the points when there are any.
 */
package com.zalratec.hailiangxs.page.giftcode

import android.app.Activity
import android.content.Intent
import com.bytedance.bdtracker.ApiSubscriber
import com.zalratec.hailiangxs.BaseActivity
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.api.BookApi
import com.zalratec.hailiangxs.bean.GiftCodeResp
import com.zalratec.hailiangxs.bean.RefreshCoinEvent
import com.zalratec.hailiangxs.utils.DialogUtils
import com.zalratec.hailiangxs.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_gift_code.*
import org.greenrobot.eventbus.EventBus

/** Redeems a gift code; the points it gives can then be converted into book coins. */
class GiftCodeActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_gift_code

    override fun configViews() {
        title_bar.setOnClickLeftListener { finish() }
        btn_exchange.setOnClickListener { exchange(et_code.text.toString().trim()) }
    }

    override fun initDatas() {
    }

    private fun exchange(code: String) {
        if (code.isEmpty()) {
            ToastUtils.show(this, "请输入礼包码")
            return
        }
        BookApi.getInstance().exchangeGiftCode(code).subscribe(object : ApiSubscriber<GiftCodeResp>() {
            override fun onFinish(success: Boolean, t: GiftCodeResp?, e: Throwable?) {
                if (!success) {
                    ToastUtils.show(this@GiftCodeActivity, t?.message ?: "兑换失败，请稍后再试")
                    return
                }
                // A success without a result counts as 0 points: the toast says 0 and no convert
                // dialog opens.
                val integral = t?.result?.integral ?: 0
                et_code.setText("")
                ToastUtils.show(this@GiftCodeActivity, "兑换成功，获得${integral}积分")
                // Posted on every success, even with 0 points, so pages that show coins or points
                // refresh.
                EventBus.getDefault().post(RefreshCoinEvent())
                if (integral > 0) DialogUtils.showGiftConvertDialog(this@GiftCodeActivity, integral)
            }
        })
    }

    override fun getPageName(): String = "礼包码"

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, GiftCodeActivity::class.java))
            // Slides the new page in from the right while the caller stays in place. It must
            // follow startActivity to apply to this transition.
            activity.overridePendingTransition(R.anim.in_from_right, R.anim.stay_300)
        }
    }
}
