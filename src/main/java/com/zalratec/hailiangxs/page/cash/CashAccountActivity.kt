/*
 * Shows the two withdrawal account rows, "wx" and "alipay", and lets the user bind or unbind each
 * one. initDatas fetches the binding list and passes it to setData, which reveals only the rows
 * the server returns. setData also sets the bound icon and nickname and records the state in
 * wechatIsbind and alipayIsbind. onClick reads those flags to choose between the removal dialog
 * and the PayHelper binding flow. Each callback updates the row and its flag together, so later
 * clicks branch on what is shown.
 */
package com.zalratec.hailiangxs.page.cash

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.bytedance.bdtracker.ApiSubscriber
import com.zalratec.hailiangxs.BaseActivity
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.api.ApiClient
import com.zalratec.hailiangxs.bean.BindingBean
import com.zalratec.hailiangxs.bean.BindingListResp
import com.zalratec.hailiangxs.bean.BindingResp
import com.zalratec.hailiangxs.commonViews.TitleView
import com.zalratec.hailiangxs.utils.AbTestUtils
import com.zalratec.hailiangxs.utils.DialogUtils
import com.zalratec.hailiangxs.utils.PayHelper
import kotlinx.android.synthetic.main.activity_cash_account.*

class CashAccountActivity : BaseActivity(), View.OnClickListener {

    // Both account rows share this activity as their click listener, and onClick tells them apart
    // by view identity.
    override fun configViews() {
        mTitleBar.setOnClickLeftListener(object : TitleView.OnClickLeftListener {
            override fun onClickLeft() {
                finish()
            }
        })

        mWeChat.setOnClickListener(this)
        mAliPay.setOnClickListener(this)

    }

    override fun initDatas() {
        // A response is used only when its code passes isSuccess and it is non-null. If the call
        // fails or the result list is null, the rows stay as the layout defines them.
        ApiClient.getInstance().bindingList.subscribe(object : ApiSubscriber<BindingListResp>() {
            override fun onNext(t: BindingListResp?) {
                super.onNext(t)
                if (AbTestUtils.AbTestKeys.isSuccess(t?.code) && t != null) {
                    t.result?.let {
                        setData(it)
                    }
                }
            }
        })

    }

    // Shows each withdrawal account entry and whether it is already bound
    private fun setData(list: List<BindingBean>) {
        // Entries whose w_type is neither "wx" nor "alipay" are ignored. A row is made visible
        // only when a matching entry arrives.
        for (bb in list) {
            if (bb.w_type == "wx") {
                mWeChat.visibility = View.VISIBLE
                // Only status 1 counts as bound. Any other value shows the plain icon and leaves
                // the flag unchanged.
                if (bb.status == 1) {
                    mWeChat.setIcon(R.drawable.cash_wechat_sel)
                    mWeChat.setDesc("已绑定(" + bb.nickname + ")")
                    wechatIsbind = true
                } else {
                    mWeChat.setIcon(R.drawable.cash_wechat_nor)
                }
            } else if (bb.w_type == "alipay") {
                mAliPay.visibility = View.VISIBLE
                if (bb.status == 1) {
                    mAliPay.setIcon(R.drawable.cash_alipay_sel)
                    mAliPay.setDesc("已绑定(" + bb.nickname + ")")
                    alipayIsbind = true
                } else {
                    mAliPay.setIcon(R.drawable.cash_alipay_nor)
                }
            }
        }
    }

    // These flags start false and are changed only by setData or by the callbacks below. They
    // decide which branch onClick takes.
    var wechatIsbind = false
    var alipayIsbind = false
    override fun onClick(v: View?) {
        when (v) {
            mWeChat -> {
                if (wechatIsbind) {
                    // The callback runs only after the dialog reports a successful removal, and
                    // then resets the icon, flag and description together.
                    DialogUtils.showRemoveBindDialog(this, "wx", object : DialogUtils.RemoveBindCallBack {
                        override fun success() {
                            mWeChat.setIcon(R.drawable.cash_wechat_nor)
                            wechatIsbind = false
                            mWeChat.setDesc("您还没有绑定微信")
                        }
                    })
                } else {
                    // The boolean argument is true for this row and false for the "alipay" row.
                    // The row switches to bound only if the returned result carries w_type "wx",
                    // so a null response leaves it unbound.
                    PayHelper.bindAccount(this, true, object : PayHelper.BindingCallback {
                        override fun onResult(t: BindingResp?) {
                            val result = t?.result

                            if (result?.w_type == "wx") {
                                mWeChat.setIcon(R.drawable.cash_wechat_sel)
                                wechatIsbind = true
                                mWeChat.setDesc("已绑定(" + t?.result?.nickname + ")")
                            }
                        }
                    })
                }
            }
            mAliPay -> {
                if (alipayIsbind) {
                    DialogUtils.showRemoveBindDialog(this, "alipay", object : DialogUtils.RemoveBindCallBack {
                        override fun success() {
                            mAliPay.setIcon(R.drawable.cash_alipay_nor)
                            alipayIsbind = false
                            mAliPay.setDesc("您还没有绑定支付宝")
                        }
                    })
                } else {
                    PayHelper.bindAccount(this, false, object : PayHelper.BindingCallback {
                        override fun onResult(t: BindingResp?) {
                            // As with the "wx" row, any response without w_type "alipay",
                            // including null, leaves the row and flag untouched.
                            if (t?.result?.w_type == "alipay") {
                                mAliPay.setIcon(R.drawable.cash_alipay_sel)
                                alipayIsbind = true
                                mAliPay.setDesc("已绑定(" + t?.result?.nickname + ")")
                            }
                        }
                    })
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_cash_account
    }

    override fun getPageName(): String {
        return "提现账号管理页面"
    }

    // invoke lets callers start the page as CashAccountActivity(context). The slide transition is
    // applied only when the context is an Activity, because overridePendingTransition exists only
    // there.
    companion object Factory {
        operator fun invoke(context: Context) {
            context.startActivity(Intent(context, CashAccountActivity::class.java))
            if (context is Activity) {
                context.overridePendingTransition(R.anim.in_from_right, R.anim.stay_300);
            }
        }
    }

}
