/*
 * Exercises the app's paid features end to end under Robolectric: VIP and coin-recharge screens,
 * coupons, payment results, coin records, share rewards, the wallet and the cash account. The
 * PayScreens helpers move between screens in a few ways: open reads the intent the previous screen
 * started, click presses views by id, idle runs the main looper on, and rows waits for lists to
 * fill. The tests chain these helpers from the Mine tab. Payment goes through a page whose url
 * ends in /pay/ plus the order id. Tests read that page over HTTP and can mark the order paid on
 * Backend.server before bringing the paying screen back, which makes that screen start the result
 * page.
 */
package com.zalratec.hailiangxs

import android.app.Activity
import android.os.Looper
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.bdtracker.UserSession
import com.zalratec.hailiangxs.PayScreens.click
import com.zalratec.hailiangxs.PayScreens.idle
import com.zalratec.hailiangxs.PayScreens.mineTab
import com.zalratec.hailiangxs.PayScreens.open
import com.zalratec.hailiangxs.PayScreens.pageView
import com.zalratec.hailiangxs.PayScreens.rows
import com.zalratec.hailiangxs.PayScreens.text
import com.zalratec.hailiangxs.api.ApiClient
import com.zalratec.hailiangxs.page.cash.CashAccountActivity
import com.zalratec.hailiangxs.page.coin.CoinOrderListActivity
import com.zalratec.hailiangxs.page.coin.CoinRechargeActivity
import com.zalratec.hailiangxs.page.coupons.CouponsListActivity
import com.zalratec.hailiangxs.page.coupons.CouponsSheetDialog
import com.zalratec.hailiangxs.page.main.MainActivity
import com.zalratec.hailiangxs.page.main.mine.MineView
import com.zalratec.hailiangxs.page.vip.PayResultActivity
import com.zalratec.hailiangxs.page.vip.VipActivity
import com.zalratec.hailiangxs.page.wallet.WalletActivity
import com.zalratec.hailiangxs.page.website.WebsiteActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.URL
import java.time.Duration
import java.util.concurrent.atomic.AtomicBoolean

/** Helpers of the pay and stand-in library tests. */
object PayScreens {
    /** Runs the main looper on for [ms] of clock time (the screens apply some answers after a delay). */
    fun idle(ms: Long = 700) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** The activity [from] started last, built and resumed, with its controller. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> open(from: Activity): ActivityController<T> {
        // nextStartedActivity removes the intent from the queue, so each started screen can be
        // opened only once. A second call returns the next started screen, or fails if there is
        // none.
        val intent = shadowOf(from).nextStartedActivity ?: throw AssertionError("no activity started")
        // The class comes from the intent's component, so T is checked only where the caller uses
        // the result as T. setup runs create, start and resume.
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup()
    }

    fun Activity.text(id: Int): String = findViewById<TextView>(id).text.toString()

    /**
     * Asserting on performClick's return fails the test when the view has no click listener,
     * instead of letting the click pass silently.
     */
    fun View.click(id: Int) = assertTrue(findViewById<View>(id).performClick())

    /** Opens the Mine tab. */
    fun mineTab(main: MainActivity): MineView {
        // getCurrentPage is read right after the click with no idling, so the cast relies on the
        // tab switch happening within the click.
        main.click(R.id.mMineTabView)
        return main.getCurrentPage() as MineView
    }

    fun Activity.click(id: Int) = window.decorView.click(id)

    /** The view of the pager's page [tab], once shown. */
    fun pageView(pager: ViewPager, tab: Int): View {
        // Setting currentItem and then idling lets the pager build that page. For a fragment pager
        // adapter, instantiateItem on a position already built returns that same fragment, whose
        // view is then non-null.
        pager.currentItem = tab
        idle()
        return (pager.adapter!!.instantiateItem(pager, tab) as android.support.v4.app.Fragment).view!!
    }

    /** Texts of the rows of the list [id] once it holds [count] rows. */
    fun rows(screen: Activity, id: Int, count: Int): List<String> {
        val list = screen.findViewById<RecyclerView>(id)
        // A matching item count does not mean the rows are laid out. The extra idle lets the list
        // bind its row views before their texts are read.
        waitUntil { list.adapter?.itemCount == count }
        idle()
        return texts(list)
    }
}

@RunWith(RobolectricTestRunner::class)
class PayTest {

    @Before
    fun freshData() = freshAppData()

    /** Orders by Alipay on [screen]; the address of the payment page it opens. */
    private fun orderPageUrl(screen: Activity): String {
        // layoutAliPay picks the pay type before tv_pay places the order. With the order of these
        // two clicks reversed, the order would go out with the default pay type.
        screen.click(R.id.layoutAliPay)
        screen.click(R.id.tv_pay)
        // peek leaves the intent queued so that the next line can take it.
        waitUntil { shadowOf(screen).peekNextStartedActivity() != null }
        val page = shadowOf(screen).nextStartedActivity
        assertEquals("com.zalratec.hailiangxs.page.website.WebsiteActivity", page.component!!.className)
        // The payment page's url is the only handle the tests keep on the order.
        return page.getStringExtra("url")!!
    }

    /** Pays by Alipay on [screen], comes back from the order's payment page; that page's address and the result page. */
    private fun payAndReturn(screen: ActivityController<out Activity>, markPaid: Boolean): Pair<String, PayResultActivity> {
        val a = screen.get()
        val url = orderPageUrl(a)
        // For a url ending in /pay/17 this gives 17, the id that markPaid takes.
        val orderId = url.substringAfterLast("/pay/")
        // Reading the page before any markPaid checks that a new order starts as waiting for
        // payment.
        assertTrue(URL(url).readText().contains("等待支付"))
        if (markPaid) Backend.server.markPaid(orderId)
        // Walks the paying screen out of the foreground and back, as when returning from the
        // payment page. That return is what must start the result page awaited below.
        screen.pause().stop().restart().start().resume()
        waitUntil { shadowOf(a).peekNextStartedActivity() != null }
        return url to open<PayResultActivity>(a).get()
    }

    /**
     * Opens VIP from the Mine tab and waits for its three product rows, so callers start with the
     * products loaded.
     */
    private fun vipScreen(main: MainActivity): ActivityController<VipActivity> {
        mineTab(main).click(R.id.layout_vip)
        val vip = open<VipActivity>(main)
        rows(vip.get(), R.id.mRecyclerView, 3)
        return vip
    }

    @Test
    fun couponsListShowsUnusedAndExpiredCouponsOnTheirTabs() {
        val mine = mineTab(startApp())
        // The Mine tab's coupon count reads 1 only once the coupon reply has been shown. Opening
        // the list earlier could find empty tabs.
        waitUntil { mine.findViewById<TextView>(R.id.mCouponsNum).text == "1" }
        mine.click(R.id.mCouponsTab)
        val screen = open<CouponsListActivity>(mine.context as Activity)
        val coupons = screen.get()
        val pager = coupons.findViewById<ViewPager>(R.id.viewPager)
        // Only the unused tab carries a count in its label; the used and expired tabs carry none.
        assertTrue(texts(coupons.findViewById(R.id.tabLayout)).containsAll(listOf("未使用(1)", "已使用", "已失效")))
        assertTrue(tabRows(pager, 0, 1).containsAll(listOf("新人券", "满6.0元可用")))
        assertEquals(emptyList<String>(), tabRows(pager, 1, 0))
        assertTrue(tabRows(pager, 2, 1).contains("满减券"))
        // stamp reads the first row of the pager's current page. That is tab 2, the expired tab,
        // because tabRows moved the pager there last, and its stamp must be ic_faild.
        assertEquals(R.drawable.ic_faild, stamp(pager))
        // After recreate, the pager is looked up again on the new activity, because the old views
        // belong to the destroyed one.
        screen.recreate()
        assertTrue(tabRows(screen.get().findViewById(R.id.viewPager), 0, 1).contains("新人券"))
    }

    /** The list of the pager's page [tab], once shown. */
    private fun page(pager: ViewPager, tab: Int): RecyclerView = pageView(pager, tab).findViewById(R.id.mRecyclerView)

    /** The rows of the coupon tab [tab] once it lists [count]. */
    private fun tabRows(pager: ViewPager, tab: Int, count: Int): List<String> {
        val list = page(pager, tab)
        // Calling idle(100) inside the condition moves the clock on at each check, so replies the
        // page applies after a delay still arrive while the test waits.
        waitUntil { idle(100); list.adapter?.itemCount == count }
        idle()
        return texts(list)
    }

    /**
     * createdFromResId gives the resource the drawable was loaded from, so a row's stamp can be
     * compared with R.drawable ids. This assumes the current page has at least one row.
     */
    private fun stamp(pager: ViewPager): Int =
            shadowOf(page(pager, pager.currentItem).getChildAt(0).findViewById<ImageView>(R.id.image).drawable).createdFromResId

    @Test
    fun vipAndCoinScreensListProductsPayTypesAndCoupons() {
        val main = startApp()
        val vip = vipScreen(main).get()
        assertEquals(listOf("1个月VIP", "3个月VIP", "12个月VIP"),
                texts(vip.findViewById(R.id.mRecyclerView)).filter { it.endsWith("VIP") })
        assertEquals("微信支付" to "支付宝支付", vip.text(R.id.tv_pay_wx) to vip.text(R.id.tv_pay_zfb))
        // couponsList fills from a call separate from the product list, so the test waits for it
        // before opening the coupon sheet.
        waitUntil { vip.couponsList!!.isNotEmpty() }
        vip.click(R.id.tv_select_coupons)
        // The sheet is kept so that the coin screen's check can tell its own new sheet apart from
        // this one.
        val vipSheet = ShadowDialog.getLatestDialog()
        idle()
        assertTrue(texts(vipSheet.window!!.decorView).contains("新人券"))
        vipSheet.dismiss()
        vip.finish()
        mineTab(main).click(R.id.mRechargeCoin)
        val coin = open<CoinRechargeActivity>(main).get()
        assertTrue(rows(coin, R.id.mRecyclerView, 3).containsAll(listOf("600书币", "3000书币", "5000书币", "再送300")))
        assertEquals("微信支付" to "支付宝支付", coin.text(R.id.tv_pay_wx) to coin.text(R.id.tv_pay_zfb))
        // The click is repeated inside the wait because the coin screen may not have its coupons
        // yet, and a click then shows no new sheet. The loop ends once the latest dialog is a
        // CouponsSheetDialog other than the VIP sheet.
        waitUntil { coin.click(R.id.tv_select_coupons); ShadowDialog.getLatestDialog().let { it !== vipSheet && it is CouponsSheetDialog } }
        waitUntil { idle(100); texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("新人券") }
    }

    @Test
    fun vipAndCoinScreensApplyTheCouponsThatArriveAfterTheirProducts() {
        val main = startApp()
        // Each pair is an entry view on the Mine tab and the price its screen must show once the
        // late coupons are applied.
        for ((entry, price) in listOf(R.id.layout_vip to "¥38.0", R.id.mRechargeCoin to "¥28.0")) {
            mineTab(main).click(entry)
            // The coupons' call, the first that the screen makes, leaves half a second late.
            val late = AtomicBoolean(true)
            // The predicate is true only once, and only on the main thread: getAndSet(false)
            // returns true the first time and false afterwards, so only the screen's first call is
            // made late.
            val screen = withLateCalls({ Looper.myLooper() == Looper.getMainLooper() && late.getAndSet(false) }) {
                open<Activity>(main).get()
            }
            rows(screen, R.id.mRecyclerView, 3)
            // The price matches only after the late coupons have been applied to products that
            // were already listed.
            waitUntil { idle(100); screen.text(R.id.tv_pay_price) == price }
            // The coupon card must become visible even though its coupons arrived after the
            // products.
            assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.cardView).visibility)
        }
    }

    /** Taps the product [product] on [screen], then unticks its coupon; the price shown and the amount of the order made next. */
    private fun untickCouponAndOrder(screen: Activity, product: Int): Pair<String, String> {
        row(screen.findViewById(R.id.mRecyclerView), product).performClick()
        screen.click(R.id.cardView)
        idle()
        val page = URL(orderPageUrl(screen)).readText()
        // The order page shows the amount after "金额 " up to the next tag. For "金额 ¥15.0<", this
        // yields ¥15.0.
        return screen.text(R.id.tv_pay_price) to page.substringAfter("金额 ").substringBefore("<")
    }

    @Test
    fun anUntickedCouponStaysOffAndTheOrderCostsThePriceShown() {
        val main = startApp()
        var given = false
        // Requests new coupons and waits for the reply before the VIP screen opens, so the
        // screen's own coupon call already sees them and can list 3.
        ApiClient.getInstance().getNewCoupons("1").subscribe { given = true }
        waitUntil { given }
        val vip = vipScreen(main)
        waitUntil { vip.get().couponsList!!.size == 3 }
        // Both halves must match: the price left on screen after unticking the coupon is what the
        // order charges.
        assertEquals("¥15.0" to "¥15.0", untickCouponAndOrder(vip.get(), 0))
        vip.destroy()
        mineTab(main).click(R.id.mRechargeCoin)
        val coin = open<CoinRechargeActivity>(main).get()
        rows(coin, R.id.mRecyclerView, 3)
        // Waiting for ¥28.0 first confirms the coupon was applied, so unticking it is a real
        // change of price.
        waitUntil { idle(100); coin.text(R.id.tv_pay_price) == "¥28.0" }
        assertEquals("¥30.0" to "¥30.0", untickCouponAndOrder(coin, 1))
    }

    @Test
    fun unpaidDefaultVipOrderCarriesItsNameToTheFailureView() {
        val vip = vipScreen(startApp())
        val (url, result) = payAndReturn(vip, markPaid = false)
        // No product row was tapped, so 3个月VIP must be the product the screen selects by default.
        assertTrue(URL(url).readText().contains("3个月VIP"))
        assertEquals("支付失败", result.text(R.id.tv_type))
        assertEquals("3个月VIP", result.text(R.id.tv_day))
        assertTrue(texts(result.window.decorView).contains("VIP会员"))
        // On a failed result, tv_sure must start a page whose url differs from the unpaid order's
        // page.
        result.click(R.id.tv_sure)
        waitUntil { shadowOf(result).peekNextStartedActivity() != null }
        assertTrue(shadowOf(result).nextStartedActivity.getStringExtra("url")!! != url)
        vip.destroy()
    }

    /** Pays with the default pay type on [screen] and closes the order's payment page; the result page. */
    private fun payByDefaultTypeAndClosePage(screen: Activity, markPaid: Boolean): PayResultActivity {
        screen.click(R.id.tv_pay)
        waitUntil { shadowOf(screen).peekNextStartedActivity() != null }
        val page = open<WebsiteActivity>(screen)
        // The order id is the /pay/ suffix of the url the payment page was started with, the same
        // as in payAndReturn.
        if (markPaid) Backend.server.markPaid(page.get().intent.getStringExtra("url")!!.substringAfterLast("/pay/"))
        // Finishing and destroying the payment page hands control back to the paying screen, which
        // must then start the result page.
        page.get().finish()
        page.pause().stop().destroy()
        waitUntil { shadowOf(screen).peekNextStartedActivity() != null }
        return open<PayResultActivity>(screen).get()
    }

    @Test
    fun defaultPayTypeOrderEndsOnTheResultPageTheServerStateGives() {
        val vip = vipScreen(startApp()).get()
        // The same VIP screen orders twice. The unpaid order must end on the failure text, and the
        // order marked paid must end on the success text.
        assertEquals("支付失败", payByDefaultTypeAndClosePage(vip, markPaid = false).text(R.id.tv_type))
        assertEquals("您已成功开通VIP会员", payByDefaultTypeAndClosePage(vip, markPaid = true).text(R.id.tv_type))
    }

    @Test
    fun paidVipOrderShowsSuccessAndTheVipTheServerReports() {
        val main = startApp()
        val vip = vipScreen(main)
        val (_, result) = payAndReturn(vip, markPaid = true)
        assertEquals("您已成功开通VIP会员", result.text(R.id.tv_type))
        assertEquals("立即体验", result.text(R.id.tv_sure))
        // A paid VIP order must finish the VIP screen, leaving the result page on top.
        assertTrue(vip.get().isFinishing)
        main.click(R.id.mMineTabView)
        val mine = main.getCurrentPage() as MineView
        // After payment, both the Mine tab label and VipActivity.isVip must pick up the VIP state
        // the server reports.
        waitUntil { mine.findViewById<TextView>(R.id.tv_vip).text == "已开通VIP" }
        waitUntil { VipActivity.isVip() }
        result.click(R.id.tv_sure)
        assertTrue(result.isFinishing)
        vip.destroy()
    }

    @Test
    fun paidCoinOrderWithACouponShowsSuccessTheNewBalanceAndTheUsedCoupon() {
        val main = startApp()
        val mine = mineTab(main)
        waitUntil { mine.findViewById<TextView>(R.id.mCouponsNum).text == "1" }
        mine.click(R.id.mCouponsTab)
        val coupons = open<CouponsListActivity>(main).get()
        val pager = coupons.findViewById<ViewPager>(R.id.viewPager)
        // Waits for the unused tab's one coupon before tapping its use button. That opens a popup
        // whose recharge entry leads to the coin screen.
        tabRows(pager, 0, 1)
        page(pager, 0).getChildAt(0).click(R.id.btn_use)
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.click(R.id.ll_recharge)
        val coin = open<CoinRechargeActivity>(coupons)
        rows(coin.get(), R.id.mRecyclerView, 3)
        // Arriving through the coupon, the coin screen must already show the discounted price.
        assertEquals("¥28.0", coin.get().text(R.id.tv_pay_price))
        val (_, result) = payAndReturn(coin, markPaid = true)
        assertEquals("充值书币成功", result.text(R.id.tv_type))
        assertEquals("3000书币", result.text(R.id.tv_day))
        main.click(R.id.mMineTabView)
        // 3300 matches the 3000 coins bought plus 300, the 再送300 shown on the product list.
        waitUntil { mine.findViewById<TextView>(R.id.mTvCoinNum).text == "3300" }
        mine.click(R.id.mCouponsTab)
        val after = open<CouponsListActivity>(main).get().findViewById<ViewPager>(R.id.viewPager)
        assertTrue(tabRows(after, 1, 1).contains("新人券"))
        // tabRows left the pager on tab 1, the used tab, so stamp must read that coupon's ic_used.
        assertEquals(R.drawable.ic_used, stamp(after))
    }

    @Test
    fun coinRecordsListTheRechargeOrderAndNoSpending() {
        val main = startApp()
        mineTab(main).click(R.id.mRechargeCoin)
        val coin = open<CoinRechargeActivity>(main)
        rows(coin.get(), R.id.mRecyclerView, 3)
        // An unpaid order still leaves a record, which tab 1 of the coin records must list as 未支付.
        payAndReturn(coin, markPaid = false)
        coin.get().click(R.id.tv_right)
        val pager = open<CoinOrderListActivity>(coin.get()).get().findViewById<ViewPager>(R.id.viewPager)
        waitUntil { idle(100); texts(page(pager, 1)).contains("未支付") }
        // The empty-state text sits outside the list, so the texts are read from the list's
        // parent.
        assertTrue(texts(page(pager, 0).parent as View).contains("您还没有消费记录哦~"))
    }

    @Test
    fun aShareFromTheMineTabEarnsTheShareRewardOncePerDay() {
        val mine = mineTab(startApp())
        mine.click(R.id.mShare)
        val share = ShadowDialog.getLatestDialog()
        share.findViewById<View>(R.id.tv_share_wechat).performClick()
        // The first share of the day must earn the reward. A second share, through another
        // channel, must only report that today's reward was already taken.
        waitUntil { ShadowToast.getTextOfLatestToast() == "分享成功" }
        mine.click(R.id.mShare)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_share_qq).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "今日分享奖励已领取" }
    }

    @Test
    fun walletShowsThePointsAndTheRecordsOfEachKind() {
        val main = startApp()
        main.click(R.id.mFuLiTabView)
        val tasks = main.getCurrentPage()!!.findViewById<RecyclerView>(R.id.rvTasks)
        waitUntil { tasks.adapter!!.itemCount > 0 }
        idle()
        // Tapping the first task row claims it. The wallet is then expected to show the 10 points
        // it gave.
        assertTrue(tasks.getChildAt(0).performClick())
        waitUntil { texts(tasks).contains("已领取") }
        mineTab(main).click(R.id.mMallTab)
        val wallet = open<WalletActivity>(main).get()
        // 10 points both now and in total shows that the claim was the account's only earning
        // since the data reset.
        waitUntil { wallet.text(R.id.mNowCoinTv) == "10" }
        assertEquals("累计获得积分：10", wallet.text(R.id.mTotalCoinTv))
        val pager = wallet.findViewById<ViewPager>(R.id.viewPager)
        waitUntil { texts(page(pager, 0)).containsAll(listOf("每日签到", "+10积分")) }
        assertTrue(texts(page(pager, 1)).contains("您还没有交易记录哦~"))
    }

    @Test
    fun cashAccountBindsWeChatThroughTheServer() {
        val main = startApp()
        // The call is expected to start the cash-account screen, which open then builds from the
        // started intent.
        CashAccountActivity(main)
        val cash = open<CashAccountActivity>(main).get()
        val weChat = cash.findViewById<View>(R.id.mWeChat)
        waitUntil { weChat.visibility == View.VISIBLE }
        assertTrue(texts(weChat).contains("您还没有绑定微信"))
        assertTrue(weChat.performClick())
        // The bound label carries the nickname from the session's user info, so the click must
        // bind through the server and then refresh the row.
        waitUntil { texts(weChat).contains("已绑定(${UserSession.getUserInfo().nickname})") }
        // Binding WeChat must leave the Alipay row unbound.
        assertFalse(texts(cash.findViewById(R.id.mAliPay)).any { it.startsWith("已绑定") })
    }
}
