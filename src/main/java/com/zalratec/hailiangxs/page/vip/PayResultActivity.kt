/*
 * Shows the result of a VIP or coin purchase and decides what the confirm button does next.
 * Callers open it through Factory.invoke, which packs the purchase details into Intent extras.
 * configViews reads the same keys back and fills the views. On success it posts ChangeTabEvent(2)
 * and a pay-success event, then closes the purchase screen that started the flow. The button
 * either leaves the flow or repeats the payment with the unchanged extras.
 */
package com.zalratec.hailiangxs.page.vip

import android.app.Activity
import android.content.Intent
import com.blankj.utilcode.util.ActivityUtils
import com.bytedance.bdtracker.EventPoster
import com.zalratec.hailiangxs.BaseActivity
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.bean.support.ChangeTabEvent
import com.zalratec.hailiangxs.commonViews.TitleView
import com.zalratec.hailiangxs.page.coin.CoinRechargeActivity
import com.zalratec.hailiangxs.page.main.MainActivity
import com.zalratec.hailiangxs.utils.PayHelper
import com.zalratec.hailiangxs.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_vip_pay.*

/**
 * 支付结果
 */
class PayResultActivity : BaseActivity() {

    companion object Factory{

        /**
         * The keys written here must match the literal strings read in configViews; if one side is
         * renamed, the reader silently falls back to its default.
         */
        fun invoke(activity: Activity?,toast:String?,isSuccess:Boolean,payType: Int,payProductType: Int,
                  price:Float, productId:Int, productName:String?,couponsId:Int){
            val i = Intent(activity,PayResultActivity::class.java)
            i.putExtra("toast",toast)
            i.putExtra("isSuccess",isSuccess)
            i.putExtra("payType",payType)
            i.putExtra("payProductType",payProductType) //4 为VIP会员
            i.putExtra("price",price)
            i.putExtra("product_id",productId)
            i.putExtra("product_name",productName)
            i.putExtra("coupons_id",couponsId)
            // With a null activity, nothing starts and no transition is applied.
            activity?.startActivity(i)
            activity?.overridePendingTransition(R.anim.in_from_right, R.anim.stay_300)
        }
    }

    override fun configViews() {
        mTitleView.setOnClickLeftListener(object : TitleView.OnClickLeftListener{
            override fun onClickLeft() {
                finish()
            }

        })

        ToastUtils.show(intent.getStringExtra("toast"))
        val isSuccess = intent.getBooleanExtra("isSuccess",false)
        val payType = intent.getIntExtra("payType",0)
        val payProductType = intent.getIntExtra("payProductType",0)
        // Missing extras fall back to false, 0 and 0f, so an incomplete launch shows as a failed
        // coin recharge of 0.0.
        val price = intent.getFloatExtra("price",0f)
        val productId = intent.getIntExtra("product_id",0)
        val productName = intent.getStringExtra("product_name")
        val couponsId = intent.getIntExtra("coupons_id",0)

        // Float.toString always keeps a decimal point, so a price of 30f is shown as 30.0.
        tv_price.text = price.toString()
        tv_day.text = productName

        // Only 4 selects the VIP title; every other value, including the default 0, is treated as
        // a coin recharge.
        if (payProductType==4){
            mTitleView.setTitle("VIP会员")
        }else{
            mTitleView.setTitle("充值书币")
        }

        if (isSuccess){

            img_type.setImageResource(R.drawable.ic_vip_success)
            org.greenrobot.eventbus.EventBus.getDefault().post(ChangeTabEvent(2))
            EventPoster.postPaySuccess()

            if(payProductType==4){
                tv_type.text = "您已成功开通VIP会员"
                ActivityUtils.finishActivity(VipActivity::class.java)
            }else{
                tv_type.text = "充值书币成功"
                ActivityUtils.finishActivity(CoinRechargeActivity::class.java)
            }

            tv_sure.text = "立即体验"

        }else{
            img_type.setImageResource(R.drawable.ic_vip_fail)
            tv_type.text ="支付失败"
            tv_sure.text ="继续充值"
        }

        // On success, a VIP user goes to MainActivity. Anyone else closes the purchase screen for
        // the product type, and this page closes. On failure, payment is retried with the same
        // extras this page received.
        tv_sure.setOnClickListener{

            if (isSuccess){
                // The branch follows the user's VIP state at click time, not payProductType, so a
                // VIP user who bought coins also returns to MainActivity.
                if (VipActivity.isVip()){
                    org.greenrobot.eventbus.EventBus.getDefault().post(ChangeTabEvent(2))
                    // Passing false keeps MainActivity itself and closes every activity above it.
                    ActivityUtils.finishToActivity(MainActivity::class.java, false)
                }else{
                    if (payProductType == 4){
                        ActivityUtils.finishActivity(VipActivity::class.java)
                        finish()
                    } else{
                        ActivityUtils.finishActivity(CoinRechargeActivity::class.java)
                        finish()
                    }
                }
            }else{
                //支付失败继续充值
                PayHelper.pay(this,payType,productId,couponsId,payProductType,price,productName)
            }
        }

    }



    override fun getLayoutId() = R.layout.activity_vip_pay

    override fun initDatas() {

    }

    override fun getPageName() = "会员权益"

    // Finishing on every stop drops the page once another screen covers it or the app goes to the
    // background, so back navigation does not return here.
    override fun onStop() {
        super.onStop()
        finish()
    }
}
