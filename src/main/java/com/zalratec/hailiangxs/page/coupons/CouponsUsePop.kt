/*
 * Shows a drop-down popup, inflated from pop_coupons_use, that offers two actions: recharge and
 * open VIP. Tapping either one calls the listener registered through setClickListener and then
 * dismisses the popup. The constructor builds everything through initPopupWindow. That method
 * wires the clicks in initLister once contentView is set, and its dismiss listener puts the host
 * activity window's alpha back to 1.
 */
package com.zalratec.hailiangxs.page.coupons

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.zalratec.hailiangxs.R

/**
 * 使用优惠弹窗
 */
class CouponsUsePop(context: Activity) : PopupWindow(context) {

    private val activity = context
    private var conentView: View? = null
    private var clickListener: OnCouponsUsePopClickListner? = null

    init {
        initPopupWindow()
    }

    private fun initPopupWindow() {
        val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        //加载popwindow的布局
        conentView = inflater.inflate(R.layout.pop_coupons_use, null)
        contentView = conentView
        //设置高度
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        //设置宽度
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        // Focusable and outside-touchable, together with the non-null transparent background, let
        // a tap outside or the back key close the popup, and that close runs the dismiss listener.
        isFocusable = true
        isOutsideTouchable = true
        //更新
        update()
        //设置背景
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Must run after contentView is assigned above, because it looks up both rows inside that
        // view.
        initLister()

        setOnDismissListener {
            val lp = activity.window.attributes
            lp.alpha = 1f
            activity.window.attributes = lp
        }
    }

    private fun initLister() {
        val llRecharge = contentView.findViewById<LinearLayout>(R.id.ll_recharge)
        val llOpenVip = contentView.findViewById<LinearLayout>(R.id.ll_open_vip)
        llRecharge.setOnClickListener {
            clickListener?.onRechargeClick()
            this.dismiss()
        }
        llOpenVip.setOnClickListener {
            clickListener?.onOpenVipClick()
            this.dismiss()
        }
    }

    /**
     * 显示popupWindow
     */
    fun showPopupWindow(parent: View) {
        // Acts as a toggle: calling it while the popup is visible closes it instead. The x offset
        // is half the width stored in the anchor's LayoutParams, not its measured width.
        if (!this.isShowing) {
            // 以下拉方式显示popupwindow
            this.showAsDropDown(parent, parent.layoutParams.width / 2, 0)
        } else {
            this.dismiss()
        }
    }

    /**
     * Can be set at any time after construction; clickListener is null-checked, so a click made
     * before this is called only dismisses the popup.
     */
    fun setClickListener(clickListner: OnCouponsUsePopClickListner) {
        this.clickListener = clickListner
    }

    interface OnCouponsUsePopClickListner {
        fun onRechargeClick()
        fun onOpenVipClick()
    }
}
