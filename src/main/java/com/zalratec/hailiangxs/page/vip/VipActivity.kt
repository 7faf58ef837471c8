/*
 * Runs the VIP purchase page: a header showing the user's VIP state, a row of product cards, a
 * coupon card, a choice of payment method and a clickable agreement line. initDatas starts three
 * requests: coupons (unless a list came in the Intent), payment types and products. When products
 * arrive the adapter binds them and the first item with is_select == 1 becomes the checked one.
 * itemHasSelect then calls selectCouponsAndFull, which sets payMoney and couponId from the checked
 * product and the coupon state. The pay button passes the companion-level pay_type, product_id and
 * product_name, together with couponId and payMoney, to PayHelper.pay. Because the companion
 * fields are static, they carry over between launches until onDestroy resets some of them.
 */
package com.zalratec.hailiangxs.page.vip

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.support.v7.widget.GridLayoutManager
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.CloneUtils
import com.bytedance.bdtracker.AppCacheStore
import com.bytedance.bdtracker.UserSession
import com.bytedance.bdtracker.ApiSubscriber
import com.bytedance.bdtracker.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.zalratec.hailiangxs.BaseActivity
import com.zalratec.hailiangxs.ProductType
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.XsApp
import com.zalratec.hailiangxs.api.BookApi
import com.zalratec.hailiangxs.bean.CouponsListResp
import com.zalratec.hailiangxs.bean.OpenStatusBean
import com.zalratec.hailiangxs.bean.PaySuccessEvent
import com.zalratec.hailiangxs.bean.PayTypeResp
import com.zalratec.hailiangxs.bean.ProductResp
import com.zalratec.hailiangxs.page.coupons.CouponsListActivity
import com.zalratec.hailiangxs.page.coupons.CouponsSheetDialog
import com.zalratec.hailiangxs.page.website.WebsiteActivity
import com.zalratec.hailiangxs.utils.AbTestUtils
import com.zalratec.hailiangxs.utils.CountDownUtils
import com.zalratec.hailiangxs.utils.DateUtils
import com.zalratec.hailiangxs.utils.DialogUtils
import com.zalratec.hailiangxs.utils.PayHelper
import com.zalratec.hailiangxs.utils.ToastUtils

import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_vip.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Handles its own clicks and receives coupon picks from CouponsSheetDialog through the OnItem
 * callback.
 */
class VipActivity : BaseActivity(), View.OnClickListener, CouponsSheetDialog.OnItem {

    /**
     * Created in configViews; null-safe calls guard the period before that.
     */
    private var productAdapter: ProductAdapter? = null
    /**
     * Null until initDatas sets it, either from the Intent extra or to an empty list that
     * getCoupons later replaces. Most reads use !!, so initDatas must run before any click or
     * bind.
     */
    var couponsList: List<CouponsListResp.CouponsListBean>? = null// 优惠券集合
    /**
     * Index into couponsList of the coupon chosen in the sheet. selectCouponsAndFull reads it as
     * the preferred coupon.
     */
    var mCouponsPosition = 0// 选中的优惠券下标
    var couponsSheetDialog: CouponsSheetDialog? = null
    /**
     * Final amount sent to PayHelper.pay: the product price minus the applied coupon's price,
     * floored at 0.
     */
    private var payMoney = 0f     // 实际支付的金额，默认商品金额
    /**
     * Id of the coupon applied to the current price, or 0 when none is applied.
     */
    private var couponId = 0 //优惠券id
    /**
     * Set by the PaySuccessEvent subscriber. Once true, back and the back arrow close the page
     * without showing the coupon dialog.
     */
    private var isPaySuccess = false

    /**
     * Module codes passed with every benefit tap. configViews builds it.
     */
    private var allVipTag = "" // 全部会员项

    /**
     * Whether the user wants a coupon applied. Every pricing path reads it, and setCoupons and
     * initCoupons force it to true.
     */
    var isCouponsSecleted = true //优惠券是否被选中

    /**
     * Adapter position of the checked product, or -1 while no product is checked.
     */
    var mLastCheckedPosition = -1 //上次选中的位置
    /**
     * Position to checked flag. convert reads it to style rows, and setItemChecked keeps at most
     * one entry true.
     */
    var mBooleanArray = HashMap<Int, Boolean>()

    /**
     * These fields live on the class, not on an instance. Values set by one page stay visible to
     * the next page and to any code that reads VipActivity.product_id and the rest.
     */
    companion object Factory {
        var pay_type = 1
        var product_id = 0
        var price = ""
        var product_name = ""
        var isFromMine = false

        // Normal entry point. Only isFromMine is stored statically; no extras are sent, so
        // initDatas fetches the coupons from the server.
        operator fun invoke(context: Activity, isFromMine: Boolean = false) {
            this.isFromMine = isFromMine
            context.startActivity(Intent(context, VipActivity::class.java))
            context.overridePendingTransition(R.anim.in_from_right, R.anim.stay_300)
        }

        // Entry from the coupon list screen. The list is passed as a Serializable extra, so
        // initDatas uses it and skips the coupon request.
        operator fun invoke(context: CouponsListActivity, couPonsList: List<CouponsListResp.CouponsListBean>) {
            val intent = Intent(context, VipActivity::class.java)
            intent.putExtra("couPonsList", couPonsList as Serializable)
            context.startActivity(intent)
            context.overridePendingTransition(R.anim.in_from_right, R.anim.stay_300)
        }

        /** The stored VIP flag. */
        fun isVip(): Boolean = AppCacheStore.getUserVip() == 1
    }

    override fun getLayoutId(): Int = R.layout.activity_vip

    override fun getPageName(): String = "会员权益"

    /**
     * Starts with light status bar icons. The scroll listener switches them once the header
     * scrolls away.
     */
    override fun initStatusBar() {
        setBar(false)
    }

    /**
     * Wires the views, the product click handler, the VIP header and the benefit tags. It reads
     * cached user data and the sys-init config synchronously and makes no network call.
     */
    override fun configViews() {
        setXieYi()
        // Sizes the placeholder at the top to the status bar height so the content starts below
        // the bar.
        val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BarUtils.getStatusBarHeight())
        top_view.layoutParams = layoutParams
        img_back.setOnClickListener(this@VipActivity)
        layoutWeChat.setOnClickListener(this@VipActivity)
        layoutAliPay.setOnClickListener(this@VipActivity)
        tv_pay.setOnClickListener(this@VipActivity)
        cardView.setOnClickListener(this@VipActivity)
        tv_select_coupons.setOnClickListener(this@VipActivity)
        tv_vip_no_ad.setOnClickListener(this@VipActivity)
        tv_vip_tag.setOnClickListener(this@VipActivity)
        tv_vip_coin.setOnClickListener(this@VipActivity)
        tv_vip_download.setOnClickListener(this@VipActivity)
        tv_vip_free.setOnClickListener(this@VipActivity)
        tv_vip_buy.setOnClickListener(this@VipActivity)

        productAdapter = ProductAdapter()
        productAdapter?.bindToRecyclerView(mRecyclerView)
        // Tapping a product updates the companion selection, moves the check mark and re-prices.
        // For example, with no coupons and a price of 30, payMoney becomes 30 and the label shows
        // ¥30.
        productAdapter?.setOnItemClickListener { adapter, _, position ->
            val item: ProductResp.ProductBean = adapter.getItem(position) as ProductResp.ProductBean
            //更新支付价格
            tv_pay_price.text = "¥" + item.price
            item.product_id?.let { product_id = it }
            price = item.price.toString()
            product_name = item.product_name
            setItemChecked(position)
            // Uses !!, so this relies on initDatas having already set couponsList.
            if (couponsList!!.isNotEmpty()) { //有优惠券
                selectCouponsAndFull(item)
            } else { //没有优惠券
                tv_pay_price.text = "¥" + item.price
                payMoney = item.price
            }
        }

        // VIP state comes from the local cache (1 means VIP). The expiry date comes from the
        // cached user info.
        val mUserVip = AppCacheStore.getUserVip()
        val userInfo = UserSession.getUserInfo()
        ImageLoader.loadCircleImage(img_head, userInfo.avatar)
        tv_user.text = if (TextUtils.isEmpty(userInfo.nickname)) "游客" else userInfo.nickname
        if (mUserVip == 1) {
            vip_layout.setBackgroundResource(R.drawable.bg_vip_user)
            ic_vip_logo.setImageResource(R.drawable.ic_vip_logo)
            tv_vip_content.text = "尊享会员权益"
            tv_vip_date.text = "您已成功开通VIP，有效期至${userInfo.vip_expire_time}"
            tv_pay.text = "立即续费"
        } else {
            vip_layout.setBackgroundResource(R.drawable.bg_vip_user_no)
            ic_vip_logo.setImageResource(R.drawable.ic_vip_logo_normal)
            tv_vip_content.text = "会员全场无广告"
            tv_vip_date.text = "立即开通VIP，尊享会员权益"
            tv_pay.text = "立即开通"
        }

        // setOnScrollChangeListener on View exists only from API 23, so older devices keep the
        // initial header look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scroll_layout.setOnScrollChangeListener { _, _, scrollY, _, _ ->
                val distance = 300
                // Fades the overlay in over the first 300 px of scroll. For example, scrollY 150
                // gives alpha 0.5. Past 100 px the back icon turns dark and the status bar font
                // turns dark.
                alpha_layout.alpha = scrollY.toFloat() / distance
                if (scrollY > 100) {
                    img_back.setImageResource(R.drawable.ic_back_black)
                    setBar(true)
                } else {
                    img_back.setImageResource(R.drawable.ic_back_white)
                    setBar(false)
                }
            }
        }

        // Base codes 4, 5 and 6 are always present, and open modules append more. For example, if
        // modules 12 and 4 are open, the result is "4#5#6#1#3". With no sys-init data the list is
        // empty and the tag stays "4#5#6".
        allVipTag = "4#5#6"
        val resp = XsApp.getInstance().sysInit
        val statusList = resp?.open_status ?: ArrayList<OpenStatusBean>()
        // Each open module both shows its tag view and adds its code. Module 12 adds 1, module 17
        // adds 2 and module 4 adds 3, matching the codes that onClick passes to clickTag.
        for (b in statusList) {
            //限免
            if (b.module_id == 12 && b.is_open == 1) {
                tv_vip_free.visibility = View.VISIBLE
                allVipTag += "#1"
            }
            if (b.module_id == 17 && b.is_open == 1) {
                tv_vip_buy.visibility = View.VISIBLE
                allVipTag += "#2"
            }
            //免费下载
            if (b.module_id == 4 && b.is_open == 1) {
                tv_vip_download.visibility = View.VISIBLE
                allVipTag += "#3"
            }
        }
    }

    override fun initDatas() {
        // The cast is unchecked. The extra must be the list that the CouponsListActivity invoke
        // put in.
        if (intent.hasExtra("couPonsList")) {
            couponsList =
                    intent.getSerializableExtra("couPonsList") as List<CouponsListResp.CouponsListBean>
        } else {
            couponsList = ArrayList()
            getCoupons()
        }
        // The dialog gets the current list, which may still be empty. getCoupons pushes the server
        // list into it later through update.
        couponsSheetDialog = CouponsSheetDialog(this, couponsList)
        couponsSheetDialog!!.setOnItem(this)
        // These requests are sent whether or not the network check below passes. The check only
        // controls the no-network overlay.
        getPayList()
        getProductList()
        // The retry button runs initDatas again, which builds a new coupon dialog and repeats
        // every request.
        if (!NetworkUtils.isConnected()) { //网络错误
            layoutNoNet.visibility = View.VISIBLE
            tvbutton.setOnClickListener {
                initDatas()
            }
        } else {
            layoutNoNet.visibility = View.GONE
        }
    }

    /**
     * Loads the user's coupons. On success it refreshes the sheet and calls initCoupons, which
     * triggers re-pricing of the checked product. A null result leaves the existing list in place.
     */
    private fun getCoupons() {
        showLoading()
        val single = BookApi.getInstance().getCouponsList(
                "1",
                "1",
                "1000")
        single.subscribe(object : ApiSubscriber<CouponsListResp>() {
            override fun onSuccess(t: CouponsListResp) {
                super.onSuccess(t)
                if (t.result != null) {
                    couponsList = t.result
                    if (couponsSheetDialog != null) {
                        couponsSheetDialog!!.update(couponsList)
                    }
                    initCoupons()
                }
            }

            // Runs on both success and failure, so the loading indicator started above is always
            // dismissed.
            override fun onFinish(success: Boolean, t: CouponsListResp?, e: Throwable?) {
                super.onFinish(success, t, e)
                dismissLoading()
            }
        })
    }

    /**
     * Dispatches by view identity to the matching action.
     */
    override fun onClick(v: View?) {
        when (v) {
            img_back -> {
                // After a payment the arrow closes the page directly. Otherwise, if coupons exist,
                // it shows a dialog for the first coupon instead of closing.
                if (isPaySuccess) {
                    finish()
                    return
                }
                if (!couponsList!!.isEmpty()) {
                    DialogUtils.showCouponsDialog(this@VipActivity, couponsList?.get(0)!!)
                } else {
                    finish()
                }
            }

            tv_pay -> {
                // product_id is 0 until a product is tapped or selected by default, and onDestroy
                // resets it to 0.
                if (product_id == 0) {
                    ToastUtils.show("请选择商品")
                    return
                }
                // Sends the current selection. couponId and payMoney come from the last
                // selectCouponsAndFull pass, and pay_type comes from setPayState (default 1).
                PayHelper.pay(
                        this@VipActivity,
                        pay_type,
                        product_id,
                        couponId,
                        ProductType.VIP,
                        payMoney,
                        product_name)
            }

            // Codes 1 and 11 match the recharge_type values that getPayList uses to show these two
            // rows.
            layoutWeChat -> {
                setPayState(1)
            }
            layoutAliPay -> {
                setPayState(11)
            }

            // Each benefit tag opens the benefits web page at its own code, along with allVipTag.
            tv_vip_no_ad -> { clickTag(4) }
            tv_vip_coin -> { clickTag(5) }
            tv_vip_tag -> { clickTag(6) }

            tv_vip_download -> { clickTag(3) }
            tv_vip_free -> { clickTag(1)}
            tv_vip_buy -> { clickTag(2)}

            // The sheet opens only when coupons exist; otherwise a toast is shown.
            tv_select_coupons -> {
                if (!couponsList!!.isEmpty()) {
                    couponsSheetDialog?.show()
                } else {
                    ToastUtils.show("暂无优惠券")
                }
            }
            // Tapping the coupon card toggles whether the coupon applies.
            cardView -> {
                toggleCouponsSelected()
            }
        }
    }


    /**
     * Passes the tapped code as a string together with the full tag list.
     */
    private fun clickTag(type: Int) {
        WebsiteActivity.openVipTag(this, type.toString(), allVipTag)
    }

    /**
     * Flips the flag and the check icon. The adapter refresh then re-binds the checked row, and
     * itemHasSelect re-prices it under the new flag.
     */
    private fun toggleCouponsSelected() {
        if (!isCouponsSecleted) {
            iv_selected.setBackgroundResource(R.drawable.ic_vip_selected)
            isCouponsSecleted = true
        } else {
            iv_selected.setBackgroundResource(R.drawable.ic_vip_normal)
            isCouponsSecleted = false
        }
        productAdapter?.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()
        if (pay_type == 11) {
            if (!PayHelper.isReady()) return
        }
    }

    /**
     * Hides any loading indicator still showing when the page stops.
     */
    override fun onStop() {
        super.onStop()
        dismissLoading()
    }

    /**
     * Shows a payment row only if the server lists its recharge_type with status 1, and labels the
     * row with channel_name. A missing type leaves that row as the layout defines it. No loading
     * indicator is shown for this request.
     */
    private fun getPayList() {
        BookApi.getInstance()
                .getPayTypeList()
                .subscribe(object : ApiSubscriber<PayTypeResp>() {
                    override fun onSuccess(t: PayTypeResp) {
                        val typeList = t.result
                        if (typeList != null) {
                            for (item: PayTypeResp.PayTypeBean in typeList) {
                                // Type 1 drives the WeChat row and type 11 drives the AliPay row.
                                // Other types are ignored.
                                if (item.recharge_type == 1) {
                                    layoutWeChat.visibility =
                                            if (item.status == 1) View.VISIBLE else View.GONE
                                    tv_pay_wx.text = item.channel_name
                                } else if (item.recharge_type == 11) {
                                    layoutAliPay.visibility =
                                            if (item.status == 1) View.VISIBLE else View.GONE
                                    tv_pay_zfb.text = item.channel_name
                                }
                            }
                        }
                    }
                })
    }

    /**
     * Loads the VIP products. The grid gets one column per product, and initCoupons runs after the
     * data is replaced so pricing can include any coupon.
     */
    private fun getProductList() {
        val params = HashMap<String, String>()
        params["recharge_type"] = "1"
        params["product_type"] = ProductType.VIP.toString()
        showLoading()
        BookApi.getInstance()
                .getProductList(params)
                .subscribe(object : ApiSubscriber<ProductResp>() {
                    override fun onSuccess(t: ProductResp) {
                        val coinList = t.result
                        if (coinList != null) {
                            // The span count equals the number of products, giving one column each
                            // in a single row (one column for an empty list).
                            mRecyclerView.layoutManager =
                                    GridLayoutManager(this@VipActivity, coinList.size.coerceAtLeast(1))
                            productAdapter?.replaceData(coinList)
                            initCoupons()
                        }
                    }

                    override fun onFinish(success: Boolean, t: ProductResp?, e: Throwable?) {
                        super.onFinish(success, t, e)
                        dismissLoading()
                    }

                    override fun onError(e: Throwable?) {
                        LogUtils.e(e)
                        super.onError(e)
                    }
                })
    }

    //选择优惠券并满减
    private fun selectCouponsAndFull(item: ProductResp.ProductBean) {
        //复制优惠券
        val couponCopyList = ArrayList<CouponsListResp.CouponsListBean>()
        // Rebuilds the sheet's list for this product and sets payMoney and couponId.
        // noCouponPosition ends as the index of the last coupon whose using_price the product
        // price reaches, or -1 if none qualifies.
        var noCouponPosition = -1
        var availableCouponNum = 0
        // Each coupon is deep-cloned through Gson, so the "unavailable" labels go only on the
        // copies shown in the sheet. couponsList itself is never changed.
        for ((index: Int, bean: CouponsListResp.CouponsListBean) in couponsList!!.withIndex()) {
            couponCopyList.add(CloneUtils.deepClone(bean, GsonUtils.getType(CouponsListResp.CouponsListBean::class.java,
                    CouponsListResp.CouponsListBean::class.java)))
            if (item.price >= bean.using_price) { //满优惠券使用金额, 可用的优惠券
                availableCouponNum++
                noCouponPosition = index
            } else {
                couponCopyList[index].no_available = "订单未满" + bean.using_price + "元"
                couponCopyList[index].tag = "不可用"
            }
        }
        // The sheet is updated only when at least one coupon qualifies. Otherwise it keeps its
        // previous contents.
        if (availableCouponNum > 0) {
            if (couponsSheetDialog != null) {
                couponsSheetDialog!!.update(couponCopyList)
            }
        }
        // mCouponsPosition must be a valid index in couponsList. The method is called only when
        // the list is not empty.
        val couponItem = couponsList!![mCouponsPosition]
        when {
            // For example, with a price of 30, a chosen coupon needing 20 and a coupon worth 5,
            // the label reads 5 off, payMoney is 25 and couponId is the coupon's id. A coupon
            // worth 40 would floor the amount at 0.
            isCouponsSecleted && item.price >= couponItem.using_price -> { //优惠券被选中, 并且商品金额满足优惠券使用金额
                setCouponsUIVisible(true)
                tv_pay_coupons.text = "已优惠${couponItem.price}元"
                setCoupons(mCouponsPosition)
                var price = item.price - couponItem.price
                if (price <= 0) price = 0f
                payMoney = price
                tv_pay_price.text = "¥$price"
                couponId = couponItem.id
            }

            // If the chosen coupon's threshold is not met, the last qualifying coupon is used
            // instead. For example, with a price of 15, the chosen coupon needing 20, and the last
            // coupon needing 10 and worth 3, payMoney becomes 12.
            isCouponsSecleted && item.price < couponItem.using_price -> { //优惠券被选中，并且商品金额小于优惠券使用金额
                if (noCouponPosition != -1) {  // 有可以使用的优惠券
                    var price = item.price - couponsList!![noCouponPosition].price
                    if (price <= 0) price = 0f
                    payMoney = price
                    tv_pay_price.text = "¥$price"
                    tv_pay_coupons.text = "已优惠${couponsList!![noCouponPosition].price}元"
                    setCoupons(noCouponPosition)
                    couponId = couponsList!![noCouponPosition].id
                } else { // 没有可以使用的优惠券
                    setCouponsUIVisible(false)
                    tv_pay_price.text = "¥${item.price}"
                    payMoney = item.price
                    couponId = 0
                }
            }

            // With the coupon deselected, a qualifying coupon is still shown on the card.
            // setCoupons marks it selected, so the flag and icon are set back to unselected right
            // after, and the full price is charged.
            !isCouponsSecleted && item.price < couponItem.using_price -> { //优惠券未被选中，并且商品金额小于优惠券使用金额
                if (noCouponPosition != -1) {  // 有可以使用的优惠券
                    setCoupons(noCouponPosition)
                    isCouponsSecleted = false
                    iv_selected.setBackgroundResource(R.drawable.ic_vip_normal)
                    tv_pay_coupons.visibility = View.GONE
                    couponId = 0
                } else { // 没有可以使用的优惠券
                    setCouponsUIVisible(false)
                    couponId = 0
                }
                tv_pay_price.text = "¥${item.price}"
                payMoney = item.price
            }

            else -> { //优惠券未被选中，并且商品金额满足优惠券使用金额
                // Reached when the coupon is deselected and the chosen coupon's threshold is met.
                // The card stays visible, but no discount applies.
                couponId = 0
                setCouponsUIVisible(true)
                tv_pay_coupons.visibility = View.GONE
                tv_pay_price.text = "¥${item.price}"
                payMoney = item.price
            }
        }

        // 满返优惠券view设置
        if (item.coupons_price != "" && item.coupons_price.toFloat() > 0) {
            // Shows the rebate line when coupons_price is non-empty and positive. A non-empty
            // value must parse as a float.
            lin_full_anti.visibility = View.VISIBLE
            tv_full_anti_content.text = "充值成功后立返${item.coupons_price}元充值优惠券"
        } else {
            lin_full_anti.visibility = View.GONE
        }
    }

    /**
     * 设置优惠券选择的UI状态
     *
     * @param position 优惠券下标
     */
    private fun setCoupons(position: Int = 0) {
        // Shows the coupon card for the given index, forces the coupon to selected and starts a
        // countdown to that coupon's end_time.
        setCouponsUIVisible(true)
        isCouponsSecleted = true
        iv_selected.setBackgroundResource(R.drawable.ic_vip_selected)
        val itemBean = couponsList!![position]

        // Each call starts a new countdown from CountDownUtils.create(). onTick writes days,
        // hours, minutes and seconds into tv_countdown.
        CountDownUtils.create().start(DateUtils.downTime(itemBean.end_time),
                object : CountDownUtils.CountDownListener {
                    override fun onFinish() {}

                    override fun onTick(day: Long, hour: Long, minute: Long, second: Long) {
                        tv_countdown.text = "${day}天${hour}小时${minute}分${second}秒"
                    }
                })
        tv_coupons.text = "${itemBean.price}元${itemBean.title}"
        tv_full.text = "满${itemBean.using_price}元可用"
    }

    /**
     * 设置优惠券view布局显示隐藏
     *
     * @param isVisible true:显示 false:隐藏
     */
    private fun setCouponsUIVisible(isVisible: Boolean) {
        // All three views move together: the card, the picker link and the discount label.
        if (isVisible) {
            cardView.visibility = View.VISIBLE
            tv_select_coupons.visibility = View.VISIBLE
            tv_pay_coupons.visibility = View.VISIBLE
        } else {
            cardView.visibility = View.GONE
            tv_select_coupons.visibility = View.GONE
            tv_pay_coupons.visibility = View.GONE
        }
    }

    /**
     * 选中标志
     */
    private fun setItemChecked(position: Int) {
        // Tapping the row that is already checked changes nothing.
        if (mLastCheckedPosition == position) return
        mBooleanArray[position] = true
        if (mLastCheckedPosition > -1) {
            mBooleanArray[mLastCheckedPosition] = false
            productAdapter?.notifyItemChanged(mLastCheckedPosition)
        }
        // The full refresh re-binds every row. convert then restyles the rows from mBooleanArray
        // and re-prices the checked one through itemHasSelect.
        productAdapter?.notifyDataSetChanged()
        mLastCheckedPosition = position
    }

    /**
     * Product grid rows. Because it is an inner class, it reads and writes the page's selection
     * state while binding.
     */
    inner class ProductAdapter :
            BaseQuickAdapter<ProductResp.ProductBean, BaseViewHolder>(R.layout.item_coin_product) {

        override fun convert(helper: BaseViewHolder, item: ProductResp.ProductBean) {

            // The gift icon shows only when show_type is "3". The rebate badge shows when
            // coupons_price is non-empty.
            helper.setText(R.id.tv_item_coin_num, item.product_name)
                    .setText(com.zalratec.doudou.R.id.tv_price, "¥ ${item.price}")
                    .setText(R.id.tv_send_price, item.product_desc)
                    .setVisible(R.id.iv_give_coin, item.show_type == "3")
                    .setText(R.id.tv_counter_price, "反${item.coupons_price}元券")
                    .setVisible(R.id.tv_counter_price, item.coupons_price != "")

            // A missing entry counts as unchecked, so only positions explicitly set to true get
            // the selected style.
            if (mBooleanArray[helper.adapterPosition] == true) {
                itemHasSelect(helper, item)
            } else {
                helper.setBackgroundRes(R.id.lin_root, R.drawable.shap_coin_normal)
                        .setTextColor(R.id.tv_item_coin_num, resources.getColor(R.color.colorPrimary))
                        .setTextColor(com.zalratec.doudou.R.id.tv_price, resources.getColor(R.color.black))
                        .setTextColor(R.id.tv_send_price, resources.getColor(R.color._626262))
                        .setTextColor(R.id.tv_counter_price, resources.getColor(R.color.white))
                        .setBackgroundRes(R.id.tv_counter_price, R.drawable.shap_btn_coin_normal)
            }
            // Default selection applies only while nothing is checked. The first bound item with
            // is_select == 1 wins and marks itself in mBooleanArray, so later binds skip this
            // block. It sets product_id and product_name but not price.
            if (item.is_select == 1 && mLastCheckedPosition == -1) {  //默认选中
                tv_pay_price.text = "¥" + item.price
                item.product_id?.let { product_id = it }
                product_name = item.product_name
                mLastCheckedPosition = helper.adapterPosition
                mBooleanArray[mLastCheckedPosition] = true
                itemHasSelect(helper, item)
            }
        }
    }

    /**
     * Applies the selected style and then prices the product. Each refresh that re-binds the
     * checked row therefore repeats the coupon calculation.
     */
    private fun itemHasSelect(helper: BaseViewHolder, item: ProductResp.ProductBean) {
        helper.setBackgroundRes(R.id.lin_root, R.drawable.shap_coin_pressd)
                .setTextColor(R.id.tv_item_coin_num, resources.getColor(R.color.white))
                .setTextColor(com.zalratec.doudou.R.id.tv_price, resources.getColor(R.color.white))
                .setTextColor(R.id.tv_send_price, resources.getColor(R.color.white))
                .setTextColor(R.id.tv_counter_price, resources.getColor(R.color.colorPrimary))
                .setBackgroundRes(R.id.tv_counter_price, R.drawable.shap_btn_coin_pressd)
        if (!couponsList!!.isEmpty()) {
            selectCouponsAndFull(item)
        } else {
            tv_pay_price.text = "¥" + item.price
            payMoney = item.price
        }
    }

    /**
     * This runs after the products load, after the coupons load and after each pick in the sheet.
     * It forces the coupon to selected. The adapter refresh then re-binds the checked row, which
     * recalculates the price for the coupon at this position.
     */
    private fun initCoupons(position: Int = 0) {
        if (couponsList != null && !couponsList!!.isEmpty()) {
            setCouponsUIVisible(true)
            isCouponsSecleted = true
            iv_selected.setBackgroundResource(R.drawable.ic_vip_selected)
            // position must index into couponsList. Callers pass 0 or the index chosen in the
            // sheet.
            val itemBean = couponsList!![position]
            CountDownUtils.create().start(DateUtils.downTime(itemBean.end_time),
                    object : CountDownUtils.CountDownListener {
                        override fun onFinish() {}

                        override fun onTick(day: Long, hour: Long, minute: Long, second: Long) {
                            tv_countdown.text = "${day}天${hour}小时${minute}分${second}秒"
                        }
                    })
            tv_coupons.text = "${itemBean.price}元${itemBean.title}"
            tv_full.text = "满${itemBean.using_price}元可用"
            if (isCouponsSecleted) {
                productAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * 设置支付方式
     *
     * @param type 支付方式
     */
    private fun setPayState(type: Int) {
        // Stored in the static pay_type, so the choice outlives this page until onDestroy sets it
        // back to 1. Codes other than 1 and 11 store the value but leave both icons as they are.
        pay_type = type
        when (type) {
            1 -> {
                imgWeChat.setBackgroundResource(R.drawable.ic_vip_selected)
                imgAliPay.setBackgroundResource(R.drawable.ic_vip_normal)
            }
            11 -> {
                imgAliPay.setBackgroundResource(R.drawable.ic_vip_selected)
                imgWeChat.setBackgroundResource(R.drawable.ic_vip_normal)
            }
        }
    }

    /**
     * 优惠券选择数据回调
     *
     * @param position 选中的position
     */
    override fun onCouponsListBeanForPosition(position: Int) {
        // Storing the index before initCoupons matters: the refresh that follows re-prices with
        // this index through selectCouponsAndFull.
        mCouponsPosition = position
        initCoupons(mCouponsPosition)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back follows the same rule as the arrow. Returning true after showing the dialog
        // consumes the key, so the page stays open.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isPaySuccess) return super.onKeyDown(keyCode, event)
            if (!couponsList!!.isEmpty()) {
                DialogUtils.showCouponsDialog(this@VipActivity, couponsList?.get(0)!!)
                true
            } else {
                super.onKeyDown(keyCode, event)
            }
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    /**
     * 隐私协议和服务协议设置
     */
    private fun setXieYi() {
        // The app name comes from resources. indexOf below finds each bracketed title in the
        // finished string.
        val message = "3、开通VIP会员则默认您已同意" +
                resources.getString(R.string.app_name) +
                "《用户协议》、《隐私权协议》、《会员服务协议》。"
        val builder = SpannableString(message)

        val span1 = MyClickableSpan(AbTestUtils.getString(R.string.AGREEMENT_URL), "用户协议")
        val span2 = MyClickableSpan(AbTestUtils.getString(R.string.PRIVACY_URL), "隐私权协议")
        val span3 = MyClickableSpan(AbTestUtils.getString(R.string.VIP_URL), "会员服务协议")

        val span4 = ForegroundColorSpan(resources.getColor(R.color.colorPrimary))
        val span5 = ForegroundColorSpan(resources.getColor(R.color.colorPrimary))
        val span6 = ForegroundColorSpan(resources.getColor(R.color.colorPrimary))

        // Each start index comes from indexOf, and each end index adds the length of the bracketed
        // title. The brackets are therefore inside the coloured, clickable range.
        val index1 = message.indexOf("《用户协议》")
        val index2 = index1 + "《用户协议》".length

        val index3 = message.indexOf("《隐私权协议》")
        val index4 = index3 + "《隐私权协议》".length

        val index5 = message.indexOf("《会员服务协议》")
        val index6 = index5 + "《会员服务协议》".length

        // Colour spans and click spans cover the same ranges, so each coloured title opens its own
        // URL.
        builder.setSpan(span4, index1, index2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        builder.setSpan(span5, index3, index4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        builder.setSpan(span6, index5, index6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        builder.setSpan(span1, index1, index2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        builder.setSpan(span2, index3, index4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        builder.setSpan(span3, index5, index6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        // LinkMovementMethod is required for the TextView to pass taps to the ClickableSpans. The
        // highlight colour tints a title while it is pressed.
        tv_xieyi.movementMethod = LinkMovementMethod.getInstance()
        tv_xieyi.highlightColor = Color.parseColor("#36969696")
        tv_xieyi.text = builder
    }

    /**
     * Rebuilds the bar state from scratch each time. isBlack chooses a dark status bar font, and
     * the navigation bar is excluded.
     */
    private fun setBar(isBlack: Boolean) {
        ImmersionBar.with(this)
                .reset()
                .navigationBarEnable(false)
                .statusBarDarkFont(isBlack)
                .init()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resets the shared selection so the next launch starts with WeChat and no product. price
        // and product_name keep their last values.
        pay_type = 1
        product_id = 0
    }

    /**
     * Opens the given URL in WebsiteActivity with the title as its heading.
     */
    inner class MyClickableSpan internal constructor(
            private val url: String,
            private val title: String
    ) : ClickableSpan() {

        /**
         * Overriding without calling super skips the default link colour and underline. The
         * matching ForegroundColorSpan in setXieYi supplies the colour instead.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
        }

        override fun onClick(widget: View) {
            WebsiteActivity.open(this@VipActivity, url, title)
        }
    }

    /**
     * EventBus delivers on the main thread. Only the flag changes here, and the back handling
     * reads it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun paySuccess(event: PaySuccessEvent) {
        isPaySuccess = true
    }
}
