/*
 * Shows coin products in a grid, lets the user pick one, optionally applies a coupon, and hands
 * the order to PayHelper with one of two pay types. configViews wires the clicks and the product
 * item listener. initDatas loads coupons (from the intent or the network), pay channels and
 * products. Selecting a product, by click or through the server's is_select default during
 * binding, runs selectCouponsAndFull, which sets payAmount and couponId from the price and the
 * coupon thresholds. Coupon state (couponsList, couponsPosition, isCouponsSelected) and
 * checkedStates/lastCheckedPosition are shared by the activity and its inner adapter. Back
 * navigation shows a coupon dialog until a PaySuccessEvent sets isPaySuccess.
 */
package com.zalratec.hailiangxs.page.coin

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.support.v4.content.ContextCompat
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.CardView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.CloneUtils
import com.blankj.utilcode.util.GsonUtils
import com.bytedance.bdtracker.AppCacheStore
import com.bytedance.bdtracker.ApiSubscriber
import com.bytedance.bdtracker.UserSession
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.zalratec.hailiangxs.BaseActivity
import com.zalratec.hailiangxs.ProductType
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.api.BookApi
import com.zalratec.hailiangxs.bean.CouponsListResp
import com.zalratec.hailiangxs.bean.MineResp
import com.zalratec.hailiangxs.bean.PaySuccessEvent
import com.zalratec.hailiangxs.bean.PayTypeResp
import com.zalratec.hailiangxs.bean.ProductResp
import com.zalratec.hailiangxs.bean.ReadTimeEvent
import com.zalratec.hailiangxs.page.coupons.CouponsSheetDialog
import com.zalratec.hailiangxs.utils.AbTestUtils
import com.zalratec.hailiangxs.utils.CountDownUtils
import com.zalratec.hailiangxs.utils.DateUtils
import com.zalratec.hailiangxs.utils.DialogUtils
import com.zalratec.hailiangxs.utils.PayHelper
import com.zalratec.hailiangxs.utils.ToastUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.Serializable

//充值页面
class CoinRechargeActivity : BaseActivity(), View.OnClickListener, CouponsSheetDialog.OnItem {

    companion object Factory {
        /**
         * Entry from the reading flow slides in from the bottom and later leaves through im_close
         * with the matching bottom-out animation; other entries slide in from the right.
         */
        operator fun invoke(context: Activity, isFromRead: Boolean = false) {
            val intent = Intent(context, CoinRechargeActivity::class.java)
            intent.putExtra("isFromRead", isFromRead)
            context.startActivity(intent)
            if (isFromRead) {
                context.overridePendingTransition(R.anim.anim_bottom_in, R.anim.stay_300)
            } else {
                context.overridePendingTransition(R.anim.in_from_right, R.anim.stay_300)
            }
        }

        /**
         * initDatas finds this extra and uses the list as couponsList instead of calling
         * getCoupons, so no coupon request is made for this entry.
         */
        operator fun invoke(context: Activity, couPonsList: MutableList<CouponsListResp.CouponsListBean>) {
            val intent = Intent(context, CoinRechargeActivity::class.java)
            intent.putExtra("couPonsList", couPonsList as Serializable)
            context.startActivity(intent)
            context.overridePendingTransition(R.anim.in_from_right, R.anim.stay_300)
        }
    }


    private var productAdapter: ProductAdapter? = null
    /**
     * 0 means no product chosen; tv_pay refuses to pay until an item click or an is_select default
     * sets it.
     */
    private var productId = 0
    private var isFromRead = false
    private var couponsList: MutableList<CouponsListResp.CouponsListBean>? = null
    /**
     * Index into couponsList picked in the coupon sheet; selectCouponsAndFull reads
     * couponsList[couponsPosition], so it must stay within that list.
     */
    private var couponsPosition = 0
    private var couponsSheetDialog: CouponsSheetDialog? = null
    /**
     * Amount passed to PayHelper.pay: the product price, or price minus the applied coupon, never
     * below 0.
     */
    private var payAmount = 0f
    /**
     * 0 is sent when no coupon applies; otherwise the id of the coupon whose discount is in
     * payAmount.
     */
    private var couponId = 0
    /**
     * Set by paySuccess; once true, back key and img_back close the screen without the coupon
     * dialog.
     */
    private var isPaySuccess = false
    /**
     * 1 or 11, matching the WeChat and AliPay rows; also sent as recharge_type when products are
     * loaded.
     */
    private var payType = 1//默认微信
    private var productName = ""
    /**
     * Tick state of the coupon card; selectCouponsAndFull applies a discount only while it is
     * true.
     */
    private var isCouponsSelected = true
    override fun getLayoutId(): Int {
        return R.layout.activity_recharge
    }

    override fun getPageName(): String {
        return "充值书币"
    }

    override fun initStatusBar() {
        setBar(false)
    }

    /**
     * isBlack switches the status bar to dark icons; the scroll listener toggles it as the header
     * turns opaque.
     */
    private fun setBar(isBlack: Boolean) {
        ImmersionBar.with(this).reset().navigationBarEnable(false).statusBarDarkFont(isBlack).init()
    }

    override fun configViews() {
        // The reading flow shows the compact buy header with tv_read_coin; the other flow shows
        // the title bar with tv_coin.
        isFromRead = intent.getBooleanExtra("isFromRead", false)
        if (isFromRead) {
            findViewById<RelativeLayout>(R.id.rl_buy_icon).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_charge_icon).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.title_layout).visibility = View.GONE
        } else {
            findViewById<RelativeLayout>(R.id.rl_buy_icon).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_charge_icon).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.title_layout).visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.tv_coin).text = AppCacheStore.getUserBookBalance().toString()
        findViewById<TextView>(R.id.tv_read_coin).text = AppCacheStore.getUserBookBalance().toString()
        // top_view is given the status bar's height so the content starts below the status bar.
        val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, BarUtils.getStatusBarHeight())
        findViewById<View>(R.id.top_view).layoutParams = params
        findViewById<ImageView>(R.id.img_back).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.layoutWeChat).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.layoutAliPay).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_pay).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_right).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_buy_chapter_record).setOnClickListener(this)
        findViewById<ImageView>(R.id.im_close).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_refresh).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_select_coupons).setOnClickListener(this)
        findViewById<CardView>(R.id.cardView).setOnClickListener(this)
        productAdapter = ProductAdapter()
        productAdapter?.bindToRecyclerView(findViewById(R.id.mRecyclerView))
        // Records the product, marks its cell, then recalculates price; with no coupons the pay
        // price is just the product price.
        productAdapter?.setOnItemClickListener { adapter, _, position ->
            val productBean = adapter.getItem(position) as ProductResp.ProductBean
            productBean.product_id?.let { productId = it }
            productName = productBean.product_name
            setItemChecked(position)
            // couponsList is set in initDatas, either to the intent list or to an empty list
            // before the fetch.
            if (!couponsList!!.isEmpty()) {
                selectCouponsAndFull(productBean)
            } else {
                findViewById<TextView>(R.id.tv_pay_price).text = "¥${productBean.price}"
                payAmount = productBean.price
            }

        }
        // View.setOnScrollChangeListener needs API 23, so on older devices the header keeps its
        // initial look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            findViewById<NestedScrollView>(R.id.scroll_layout).setOnScrollChangeListener(object : View.OnScrollChangeListener {

                override fun onScrollChange(v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                    // Header opacity grows with scroll: scrollY 150 gives alpha 0.5, scrollY 300
                    // gives 1.
                    findViewById<RelativeLayout>(R.id.alpha_layout).alpha = scrollY.toFloat() / 300
                    // Past 100 px the back icon, title, right text and status bar icons switch to
                    // black; at 100 or less they are white.
                    if (scrollY > 100) {
                        findViewById<ImageView>(R.id.img_back).setImageResource(R.drawable.ic_back_black)
                        findViewById<TextView>(R.id.tv_top_title).setTextColor(ContextCompat.getColor(this@CoinRechargeActivity, R.color.black))
                        findViewById<TextView>(R.id.tv_right).setTextColor(ContextCompat.getColor(this@CoinRechargeActivity, R.color.black))
                        setBar(true)

                    } else {
                        findViewById<ImageView>(R.id.img_back).setImageResource(R.drawable.ic_back_white)
                        findViewById<TextView>(R.id.tv_top_title).setTextColor(ContextCompat.getColor(this@CoinRechargeActivity, R.color.white))
                        findViewById<TextView>(R.id.tv_right).setTextColor(ContextCompat.getColor(this@CoinRechargeActivity, R.color.white))
                        setBar(false)
                    }
                }

            })
        }

    }


    /**
     * Builds a display copy of the coupons, tagging those the price does not reach, and then picks
     * which coupon to apply in one of four cases: selected and reachable, selected but not
     * reachable, unticked and not reachable, and unticked and reachable. cheapestIndex ends as the
     * index of the last coupon in the list whose using_price the price reaches, or -1 if none
     * does. Example: price 30 with coupons using 50 and 20 gives canUseNumber 1 and cheapestIndex
     * 1.
     */
    private fun selectCouponsAndFull(productBean: ProductResp.ProductBean) {
        var couponsTempList: MutableList<CouponsListResp.CouponsListBean> = mutableListOf()
        var canUseNumber = 0//可用优惠券数量
        var index = 0
        var cheapestIndex = -1
        for (bean in couponsList!!) {
                // Only the deepClone copies go into couponsTempList, and only those entries get the
                // not-available note and tag. couponsList entries are read but never written here,
                // so later price maths still sees every coupon.
                val newBean: CouponsListResp.CouponsListBean = CloneUtils.deepClone(bean, GsonUtils.getType(CouponsListResp.CouponsListBean::class.java, CouponsListResp.CouponsListBean::class.java))
                couponsTempList.add(newBean)
                // Reaching the threshold exactly counts: price 50 with using_price 50 is usable,
                // price 49.9 is not.
                if (productBean.price >= bean.using_price) {
                    canUseNumber++
                    cheapestIndex = index
                } else {
                    couponsTempList[index].no_available = "订单未满${bean.using_price}元"
                    couponsTempList[index].tag = "不可用"
                }
            index++
        }
        // With no usable coupon the sheet dialog keeps whatever list it last received.
        if (canUseNumber > 0) {
            couponsSheetDialog?.update(couponsTempList)
        }
        val couponsBean = couponsList!![couponsPosition]
        // The chosen coupon applies: price 30, coupon 5 with threshold 20 gives ¥25; a 40 coupon
        // on 30 gives ¥0.
        if (isCouponsSelected && productBean.price >= couponsBean.using_price) {
            setCouponsUIVisible(true)
            findViewById<TextView>(R.id.tv_pay_coupons).text = "已优惠${couponsBean.price}元"
            initCoupons(couponsPosition)
            var temp = productBean.price - couponsBean.price
            if (temp <= 0) {
                temp = 0f
            }
            payAmount = temp
            findViewById<TextView>(R.id.tv_pay_price).text = "¥$temp"
            couponId = couponsBean.id
        } else if (isCouponsSelected && productBean.price < couponsBean.using_price) {
            if (cheapestIndex != -1) {
                var temp = productBean.price - couponsList!![cheapestIndex].price
                if (temp <= 0) {
                    temp = 0f
                }
                payAmount = temp
                findViewById<TextView>(R.id.tv_pay_price).text = "¥$temp"
                findViewById<TextView>(R.id.tv_pay_coupons).text = "已优惠${couponsList!![cheapestIndex].price}元"
                // initCoupons redraws the card for the fallback coupon and sets the tick back on.
                initCoupons(cheapestIndex)
                couponId = couponsList!![cheapestIndex].id
            } else {
                // No coupon reaches the price: the coupon UI is hidden and the full price is
                // charged.
                setCouponsUIVisible(false)
                findViewById<TextView>(R.id.tv_pay_price).text = "¥${productBean.price}"
                payAmount = productBean.price
                couponId = 0
            }
        } else if (!isCouponsSelected && productBean.price < couponsBean.using_price) {
            // The fallback coupon's card is shown, still unticked. The discount line is hidden,
            // no coupon is sent, and the price shown stays the full product price.
            if (cheapestIndex != -1) {
                initCoupons(cheapestIndex)
                // initCoupons has just set the flag and the tick icon to selected; these lines put
                // both back to unticked.
                isCouponsSelected = false
                findViewById<ImageView>(R.id.iv_selected).setBackgroundResource(R.drawable.ic_vip_normal)
                findViewById<TextView>(R.id.tv_pay_coupons).visibility = View.GONE
                couponId = 0
            } else {
                setCouponsUIVisible(false)
                couponId = 0
            }
            findViewById<TextView>(R.id.tv_pay_price).text = "¥${productBean.price}"
            payAmount = productBean.price
        } else {
            // Unticked with a reachable coupon: the card stays visible but the discount line is
            // hidden and the full price is charged.
            couponId = 0
            setCouponsUIVisible(true)
            findViewById<TextView>(R.id.tv_pay_coupons).visibility = View.GONE
            findViewById<TextView>(R.id.tv_pay_price).text = "¥${productBean.price}"
            payAmount = productBean.price
        }
        // The refund note appears when coupons_price is non-empty and above 0, e.g. "5" shows it
        // and "0" hides it.
        if (productBean.coupons_price != "" && productBean.coupons_price.toFloat() > 0) {
            findViewById<LinearLayout>(R.id.lin_full_anti).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_full_anti_content).text = "充值成功后立返${productBean.coupons_price}元充值优惠券"
        } else {
            findViewById<LinearLayout>(R.id.lin_full_anti).visibility = View.GONE
        }
    }

    /**
     * Displays the coupon at position, ticks the card and starts the countdown of
     * CountDownUtils.getInstance() with DateUtils.downTime(end_time); onTick writes days, hours,
     * minutes and seconds to tv_countdown. It does not change price, payAmount or couponId.
     */
    private fun initCoupons(position: Int = 0) {
        setCouponsUIVisible(true)
        isCouponsSelected = true
        findViewById<ImageView>(R.id.iv_selected).setBackgroundResource(R.drawable.ic_vip_selected)
        val couponsBean = couponsList!![position]
        CountDownUtils.getInstance().start(DateUtils.downTime(couponsBean.end_time), object : CountDownUtils.CountDownListener {
            override fun onTick(d: Long, h: Long, m: Long, s: Long) {
                findViewById<TextView>(R.id.tv_countdown).text = "${d}天${h}小时${m}分${s}秒"
            }

            override fun onFinish() {
            }
        })
        findViewById<TextView>(R.id.tv_coupons).text = "${couponsBean.price}元${couponsBean.title}"
        findViewById<TextView>(R.id.tv_full).text = "满${couponsBean.using_price}元可用"
    }

    /**
     * The card, the select entry and the discount text are shown or hidden together.
     */
    private fun setCouponsUIVisible(isVisible: Boolean) {
        val visible = if (isVisible) {
            View.VISIBLE
        } else {
            View.GONE
        }
        findViewById<CardView>(R.id.cardView).visibility = visible
        findViewById<TextView>(R.id.tv_select_coupons).visibility = visible
        findViewById<TextView>(R.id.tv_pay_coupons).visibility = visible
    }

    override fun initDatas() {
        if (intent.hasExtra("couPonsList")) {
            // The coupon sheet is built on this same list object.
            couponsList = intent.getSerializableExtra("couPonsList") as MutableList<CouponsListResp.CouponsListBean>
        } else {
            // An empty list keeps couponsList non-null until getCoupons replaces it.
            couponsList = java.util.ArrayList()
            getCoupons()
        }
        // getCoupons later assigns a new list and passes it to the dialog through update, because
        // the dialog was built with this one.
        couponsSheetDialog = CouponsSheetDialog(this, couponsList)
        couponsSheetDialog!!.setOnItem(this)
        getPayList()
        getProductList()
        // The retry button calls initDatas again, which repeats every request and builds a new
        // coupon dialog.
        if (!NetworkUtils.isConnected()) {
            findViewById<View>(R.id.layoutNoNet).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvbutton).setOnClickListener { initDatas() }
        } else {
            findViewById<View>(R.id.layoutNoNet).visibility = View.GONE
        }
        // The help text includes the user's user_number from UserSession.
        findViewById<TextView>(R.id.tv_lianxi).text = "4、支付成功后可能需要等待一会才能到账，如一直未到账，联系我们，并提供您的用户ID：${UserSession.getUserInfo().user_number}；"
    }

    /**
     * Same display as initCoupons, but a null or empty list does nothing. It is called with
     * position 0 once products load and once coupons load.
     */
    private fun setCoupons(position: Int = 0) {
        if (couponsList == null || couponsList!!.isEmpty()) {
            return
        }
        setCouponsUIVisible(true)
        isCouponsSelected = true
        findViewById<ImageView>(R.id.iv_selected).setBackgroundResource(R.drawable.ic_vip_selected)
        val couponsBean = couponsList!![position]
        CountDownUtils.getInstance().start(DateUtils.downTime(couponsBean.end_time), object : CountDownUtils.CountDownListener {
            override fun onTick(d: Long, h: Long, m: Long, s: Long) {
                findViewById<TextView>(R.id.tv_countdown).text = "${d}天${h}小时${m}分${s}秒"
            }

            override fun onFinish() {
            }
        })
        findViewById<TextView>(R.id.tv_coupons).text = "${couponsBean.price}元${couponsBean.title}"
        findViewById<TextView>(R.id.tv_full).text = "满${couponsBean.using_price}元可用"
        // isCouponsSelected was set true above, so the grid always rebinds here; rebinding the
        // checked item runs setSelectedStyle and therefore selectCouponsAndFull, so the price
        // reflects the newly shown coupon.
        if (isCouponsSelected) {
            productAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Matches the clicked view by identity against views looked up again by id.
     */
    override fun onClick(v: View) {
        if (v === findViewById<ImageView>(R.id.img_back)) {
            // After a successful payment, back just closes the screen.
            if (isPaySuccess) {
                finish()
                return
            }
            if (!couponsList!!.isEmpty()) {
                // Before payment, back shows a dialog for the first coupon instead of closing;
                // with no coupons it closes.
                DialogUtils.showCouponsDialog(this, couponsList!![0])
            } else {
                finish()
            }

        } else if (v === findViewById<TextView>(R.id.tv_pay)) {
            if (productId == 0) {
                ToastUtils.show("请选择商品")
                return
            }
            // Sends the state left by the last product and coupon calculation: payType, productId,
            // couponId, payAmount and productName.
            PayHelper.pay(this, payType, productId, couponId, ProductType.COIN, payAmount, productName)
        } else if (v === findViewById<RelativeLayout>(R.id.layoutWeChat)) {
            setPayState(1)
        } else if (v === findViewById<RelativeLayout>(R.id.layoutAliPay)) {
            setPayState(11)
        } else if (v === findViewById<TextView>(R.id.tv_right) || v === findViewById<TextView>(R.id.tv_buy_chapter_record)) {
            CoinOrderListActivity(this)
        } else if (v === findViewById<ImageView>(R.id.im_close)) {
            finish()
            // Exit for the reading-flow header, mirroring the bottom-in animation used at entry.
            overridePendingTransition(R.anim.stay_300, R.anim.anim_bottom_out)
        } else if (v === findViewById<TextView>(R.id.tv_refresh)) {
            refreshCoin()
        } else if (v === findViewById<TextView>(R.id.tv_select_coupons)) {
            if (!couponsList!!.isEmpty()) {
                // The sheet lists whatever was last passed to the dialog, including the
                // not-available tags from selectCouponsAndFull.
                couponsSheetDialog?.show()
            } else {
                ToastUtils.show("暂无优惠券")
            }
        } else if (v === findViewById<CardView>(R.id.cardView)) {
            setCardViewState()
        }
    }

    /**
     * Flips the coupon tick, then rebinds the grid so the checked product's price is recalculated
     * under the new flag.
     */
    private fun setCardViewState() {
        if (!isCouponsSelected) {
            findViewById<ImageView>(R.id.iv_selected).setBackgroundResource(R.drawable.ic_vip_selected)
            isCouponsSelected = true
        } else {
            findViewById<ImageView>(R.id.iv_selected).setBackgroundResource(R.drawable.ic_vip_normal)
            isCouponsSelected = false
        }
        productAdapter?.notifyDataSetChanged()
    }

    /**
     * Reloads the user's account data. It returns early unless AbTestUtils reports the code as
     * success or when result is null.
     */
    private fun refreshCoin() {
        BookApi.getInstance().getMineInfo()
            .subscribe(object : ApiSubscriber<MineResp>() {
                override fun onSuccess(mineResp: MineResp) {
                    if (!AbTestUtils.AbTestKeys.isSuccess(mineResp.code)) return
                    val result = mineResp.result ?: return
                    // A ReadTimeEvent is posted only when read_time is present.
                    result.read_time?.let { ReadTimeEvent(it.toInt()) }?.let { EventBus.getDefault().post(it) }
                    // Only tv_read_coin is updated here, not tv_coin.
                    findViewById<TextView>(R.id.tv_read_coin).text = result.book_balance.toString()
                    val userInfo = UserSession.getUserInfo()
                    // A missing vip_effective_time is stored as 0 in the cached user info.
                    userInfo.vip_effective_time = result.vip_effective_time ?: 0L
                    AppCacheStore.saveUserInfo(userInfo)
                    ToastUtils.show("刷新成功")
                }
            })
    }

    override fun onResume() {
        super.onResume()
        // For pay type 11, PayHelper.checkPayState() is called each time the screen resumes.
        if (payType == 11) {
            if (!PayHelper.checkPayState()) {
                return
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Leaving the screen hides any loading indicator left by an unfinished request.
        hideLoading()
    }

    /**
     * Shows loading and requests the coupon list. On a non-null result it replaces couponsList,
     * updates the sheet dialog and shows the first coupon; onFinish hides loading whatever the
     * outcome.
     */
    private fun getCoupons() {
        showLoading()
        BookApi.getInstance().getCouponsList("1", "1", "1000")
            .subscribe(object : ApiSubscriber<CouponsListResp>() {
                override fun onSuccess(t: CouponsListResp) {
                    super.onSuccess(t)
                    if (t.result != null) {
                        couponsList = t.result?.toMutableList()
                        couponsSheetDialog?.update(couponsList)
                        setCoupons()
                    }
                }

                // Loading is hidden here on both success and failure. The success override swaps
                // the list and shows its first coupon.
                override fun onFinish(success: Boolean, t: CouponsListResp?, e: Throwable?) {
                    super.onFinish(success, t, e)
                    hideLoading()
                }
            })
    }

    /**
     * For each channel, recharge_type 1 configures the WeChat row and 11 the AliPay row; status 1
     * shows the row and any other status hides it, and channel_name becomes its label.
     */
    private fun getPayList() {
        BookApi.getInstance().getPayTypeList()
            .subscribe(object : ApiSubscriber<PayTypeResp>() {
                override fun onSuccess(t: PayTypeResp) {
                    if (t.result != null) {
                        for (payTypeBean in t.result) {
                            if (payTypeBean.recharge_type === 1) {
                                findViewById<RelativeLayout>(R.id.layoutWeChat).visibility = if (payTypeBean.status == 1) View.VISIBLE else View.GONE
                                findViewById<TextView>(R.id.tv_pay_wx).text = payTypeBean.channel_name
                            } else if (payTypeBean.recharge_type === 11) {
                                findViewById<RelativeLayout>(R.id.layoutAliPay).visibility = if (payTypeBean.status == 1) View.VISIBLE else View.GONE
                                findViewById<TextView>(R.id.tv_pay_zfb).text = payTypeBean.channel_name
                            }
                        }
                    }
                }
            })
    }

    /**
     * -1 means no product is checked; the first bound item with is_select 1 claims the selection
     * while it is -1.
     */
    var lastCheckedPosition = -1
    /**
     * Requests products for the current payType and the COIN product type. A non-null result
     * replaces the grid data and shows the first coupon; loading is hidden in onFinish and again
     * in onError, which also logs the error.
     */
    private fun getProductList() {
        val hashMap = HashMap<String, String>()
        hashMap["recharge_type"] = payType.toString()
        hashMap["product_type"] = ProductType.COIN.toString()
        showLoading()
        BookApi.getInstance().getProductList(hashMap)
            .subscribe(object : ApiSubscriber<ProductResp>() {
                override fun onSuccess(productResp: ProductResp) {
                    if (productResp.result != null) {
                        // Span count equals the number of products, so all of them sit in one row;
                        // 4 products give 4 columns, and an empty list one.
                        findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = GridLayoutManager(this@CoinRechargeActivity, productResp.result.size.coerceAtLeast(1))
                        productAdapter?.replaceData(productResp.result)
                        setCoupons()
                    }
                }

                override fun onFinish(success: Boolean, t: ProductResp?, e: Throwable?) {
                    super.onFinish(success, t, e)
                    hideLoading()
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    hideLoading()
                    LogUtils.e(e)
                }
            })
    }

    /**
     * Adapter position to checked flag; displayItemView reads it to choose the selected or normal
     * style.
     */
    var checkedStates: HashMap<Int, Boolean> = HashMap()

    /**
     * Clicking the already checked position does nothing. Otherwise the new position is marked
     * true, the previous one false, and the grid rebinds.
     */
    private fun setItemChecked(position: Int) {
        if (lastCheckedPosition == position) {
            return
        }
        checkedStates[position] = true

        if (lastCheckedPosition > -1) {
            checkedStates[lastCheckedPosition] = false
            productAdapter?.notifyItemChanged(lastCheckedPosition)
        }
        productAdapter?.notifyDataSetChanged()
        lastCheckedPosition = position
    }

    /**
     * Any type other than 1 ticks the AliPay row. payType is stored, but the product list is not
     * reloaded.
     */
    private fun setPayState(type: Int) {
        payType = type
        if (type === 1) {
            findViewById<ImageView>(R.id.imgWeChat).setBackgroundResource(R.drawable.ic_vip_selected)
            findViewById<ImageView>(R.id.imgAliPay).setBackgroundResource(R.drawable.ic_vip_normal)
        } else {
            findViewById<ImageView>(R.id.imgAliPay).setBackgroundResource(R.drawable.ic_vip_selected)
            findViewById<ImageView>(R.id.imgWeChat).setBackgroundResource(R.drawable.ic_vip_normal)
        }
    }

    /**
     * Called by the coupon sheet with the picked index, which is stored for selectCouponsAndFull
     * and shown through setCoupons.
     */
    override fun onCouponsListBeanForPosition(position: Int) {
        couponsPosition = position
        setCoupons(couponsPosition)
    }

    /**
     * Runs on the main thread when a PaySuccessEvent arrives; it only sets isPaySuccess.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun paySuccess(event: PaySuccessEvent) {
        isPaySuccess = true
    }

    /**
     * Returning true consumes the back key, so the screen stays open behind the coupon dialog.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> return if (isPaySuccess) {
                super.onKeyDown(keyCode, event)
            } else {
                if (!couponsList!!.isEmpty()) {
                    DialogUtils.showCouponsDialog(this, couponsList!![0])
                    true
                } else {
                    super.onKeyDown(keyCode, event)
                }
            }
            else -> return super.onKeyDown(keyCode, event)
        }
    }


    /**
     * Inner class so that binding reads and writes the activity's selection state (checkedStates,
     * lastCheckedPosition, productId, productName) and can trigger the price calculation.
     */
    inner class ProductAdapter : BaseQuickAdapter<ProductResp.ProductBean, BaseViewHolder>(R.layout.item_coin_product) {
        protected override fun convert(helper: BaseViewHolder, item: ProductResp.ProductBean) {
            displayItemView(helper, item)
        }

        /**
         * Fills the coin amount, price and gift text. The give-coin icon shows when show_type is
         * "3", and the coupon-refund label shows when coupons_price is non-empty.
         */
        private fun displayItemView(helper: BaseViewHolder, item: ProductResp.ProductBean) {
            helper.setText(R.id.tv_item_coin_num, "${item.amount}书币")
                    .setText(com.zalratec.doudou.R.id.tv_price, "¥ ${item.price}")
                    .setText(R.id.tv_send_price, "再送${item.gift_amount}")
                    .setVisible(R.id.iv_give_coin, item.show_type == "3")
                    .setText(R.id.tv_counter_price, "反${item.coupons_price}元券")
                    .setVisible(R.id.tv_counter_price, item.coupons_price != "")

            // The style follows checkedStates for the holder's adapter position.
            if (checkedStates[helper.adapterPosition] == true) {
                setSelectedStyle(helper, item)
            } else {
                helper.setBackgroundRes(R.id.lin_root, R.drawable.shap_coin_normal)
                        .setTextColor(R.id.tv_item_coin_num, ContextCompat.getColor(this@CoinRechargeActivity, R.color.colorPrimary))
                        .setTextColor(com.zalratec.doudou.R.id.tv_price, ContextCompat.getColor(this@CoinRechargeActivity, R.color.black))
                        .setTextColor(R.id.tv_send_price, ContextCompat.getColor(this@CoinRechargeActivity, R.color._626262))
                        .setTextColor(R.id.tv_counter_price, ContextCompat.getColor(this@CoinRechargeActivity, R.color.white))
                        .setBackgroundRes(R.id.tv_counter_price, R.drawable.shap_btn_coin_normal)
            }
            // Server default: while nothing is checked, the first item bound with is_select 1
            // becomes the selection, setting productId and productName and, through
            // setSelectedStyle, the price.
            if (item.is_select == 1 && lastCheckedPosition == -1) {
                lastCheckedPosition = helper.adapterPosition
                item.product_id?.let { productId = it }
                item.product_name?.let { productName = it }
                checkedStates[lastCheckedPosition] = true
                setSelectedStyle(helper, item)
            }
        }

        /**
         * Applies the pressed style and recalculates price, so every rebind of the checked item
         * recomputes payAmount and couponId from the current coupon state.
         */
        private fun setSelectedStyle(holder: BaseViewHolder, bean: ProductResp.ProductBean) {
            holder.setBackgroundRes(R.id.lin_root, R.drawable.shap_coin_pressd)
                    .setTextColor(R.id.tv_item_coin_num, ContextCompat.getColor(this@CoinRechargeActivity, R.color.white))
                    .setTextColor(com.zalratec.doudou.R.id.tv_price, ContextCompat.getColor(this@CoinRechargeActivity, R.color.white))
                    .setTextColor(R.id.tv_send_price, ContextCompat.getColor(this@CoinRechargeActivity, R.color.white))
                    .setTextColor(R.id.tv_counter_price, ContextCompat.getColor(this@CoinRechargeActivity, R.color.colorPrimary))
                    .setBackgroundRes(R.id.tv_counter_price, R.drawable.shap_btn_coin_pressd)
            if (!couponsList!!.isEmpty()) {
                selectCouponsAndFull(bean)
            } else {
                findViewById<TextView>(R.id.tv_pay_price).text = "¥${bean.price}"
                payAmount = bean.price
            }
        }
    }

}
