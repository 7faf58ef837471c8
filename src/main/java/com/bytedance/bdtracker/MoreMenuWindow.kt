/*
 * Builds a drop-down popup menu with feedback, book-intro and auto-buy entries, inflated and wired
 * once in init. Clicks go to a Listener set through addListener. Feedback and intro then close the
 * popup, while auto-buy flips the AppCacheStore flag and redraws its entry, leaving the popup
 * open. show dims the host activity's window to alpha 0.4, and the dismiss listener puts it back
 * to 1.0. The popup's height follows one module entry in the app config.
 */
package com.bytedance.bdtracker

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.zalratec.doudou.R
import com.zalratec.hailiangxs.XsApp

class MoreMenuWindow constructor(var context: Activity, var anchorView: View?) {

    private var layout: View? = null
    private var llFeedBack: View? = null
    private var llIsAutoPay: View? = null
    private var llBookIntro: View? = null
    /**
     * Null until addListener is called. Clicks before then still dismiss the popup or toggle
     * auto-buy.
     */
    private var listener: MoreMenuWindow.Listener? = null
    private var popupWindow: PopupWindow? = null
    private var autoPayIcon: ImageView? = null
    private var autoPayText: TextView? = null


    private fun initView() {
        // Runs on every kind of dismissal, undoing the dimming from show().
        popupWindow?.setOnDismissListener {
            context.window.attributes = context.window.attributes.apply {
                alpha = 1.0f
            }
        }
        updateAutoPayState()
        llFeedBack?.setOnClickListener {
            listener?.onFeedBack()
            popupWindow?.dismiss()
        }
        llBookIntro?.setOnClickListener {
            listener?.onBookIntro()
            popupWindow?.dismiss()
        }

        // A null open_status becomes an empty list, so the inflated layout params stay unchanged.
        val modules = XsApp.getInstance().getAppConfig().open_status ?: ArrayList()
        modules.forEach {
            // A matching entry with is_open 1 makes the layout 140x127dp, any other value makes it
            // 140x80dp, and the margins are the same either way. If several entries match, the
            // last one wins.
            if (it.module_id == 14) {
                if (it.is_open == 1) {
                    val lp = LinearLayout.LayoutParams(SizeUtils.dp2px(140f), SizeUtils.dp2px(127f))
                    lp.topMargin = SizeUtils.dp2px(20f)
                    lp.rightMargin = SizeUtils.dp2px(5f)
                    layout?.layoutParams = lp
                } else {
                    val lp = LinearLayout.LayoutParams(SizeUtils.dp2px(140f), SizeUtils.dp2px(80f))
                    lp.topMargin = SizeUtils.dp2px(20f)
                    lp.rightMargin = SizeUtils.dp2px(5f)
                    layout?.layoutParams = lp
                }
            }
        }

        llIsAutoPay?.setOnClickListener {
            // The listener is called before the flag flips, so isAutoBuy() inside onAutoPay still
            // returns the old value.
            listener?.onAutoPay()
            if (AppCacheStore.isAutoBuy()) {
                AppCacheStore.setAutoBuy(false)
            } else {
                AppCacheStore.setAutoBuy(true)
            }
            updateAutoPayState()
        }
    }

    /**
     * Returns this so calls can chain, as in MoreMenuWindow(a, v).addListener(l).show().
     */
    fun addListener(listener: Listener?): MoreMenuWindow {
        this.listener = listener
        return this
    }

    /**
     * The fields are declared above this block, so their null initializers run first and do not
     * overwrite the assignments made here.
     */
    init {
        val root = LayoutInflater.from(context).inflate(R.layout.read_more_menu, null, false)
        layout = root.findViewById(R.id.layout)
        llFeedBack = root.findViewById(R.id.llFeedBack)
        llIsAutoPay = root.findViewById(R.id.ll_isAutoPay)
        llBookIntro = root.findViewById(R.id.llBookIntro)
        autoPayIcon = root.findViewById(R.id.mIvisAuto)
        autoPayText = root.findViewById(R.id.mTvisAuto)
        popupWindow = PopupWindow(root, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true)
        // A non-null background lets outside touches dismiss the popup on older platform versions.
        // Colour 0 keeps it transparent.
        popupWindow?.setBackgroundDrawable(ColorDrawable(0))
        //设置popupWindow为可触摸状态
        popupWindow?.isTouchable = true
        // Must come after the views and popupWindow are assigned, because it attaches listeners to
        // them.
        initView()
    }

    interface Listener {
        fun onFeedBack()
        fun onAutoPay()
        fun onBookIntro()
    }

    fun updateAutoPayState() {
        // Chooses icon, label and text colour from the cached flag. It runs at setup and after
        // each toggle.
        if (AppCacheStore.isAutoBuy()) {
            autoPayIcon?.setImageResource(R.drawable.ic_no_auto_pay)
            autoPayText?.text = "取消自动购买"
            autoPayText?.setTextColor(context.resources.getColor(R.color._8A8A8A))

        } else {
            autoPayIcon?.setImageResource(R.drawable.ic_isauto_pay)
            autoPayText?.text = "开启自动购买"
            autoPayText?.setTextColor(context.resources.getColor(R.color.white))
        }
    }

    fun show() {
        popupWindow?.showAsDropDown(anchorView)
        // Dimming lasts until the dismiss listener set in initView restores alpha 1.0.
        context.window.attributes = context.window.attributes.apply {
            alpha = 0.4f
        }
    }
}
