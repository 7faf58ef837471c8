/*
 * Checks screens built on library widgets: product and coupon lists in RecyclerViews, a coupon
 * bottom sheet and a popup, pull-to-refresh record pages inside a ViewPager, the mine tab's
 * XBanner, the VIP screen's no-network layout and status-bar spacer, and nine DataBinding classes.
 * Screens are reached from MainActivity's mine tab with the PayScreens helpers. Most checks wait
 * for async loads before tapping. Only a @Before reset is used, so each test starts from
 * freshAppData.
 */
package com.zalratec.hailiangxs

import android.content.Context
import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.net.ConnectivityManager
import android.os.SystemClock
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import com.bytedance.bdtracker.DetailDrawerContainerBinding
import com.bytedance.bdtracker.DetailMainContainerBinding
import com.bytedance.bdtracker.HeaderDetail2Binding
import com.bytedance.bdtracker.HeaderDetail3Binding
import com.bytedance.bdtracker.HeaderDetailBinding
import com.bytedance.bdtracker.ItemCatalogBinding
import com.bytedance.bdtracker.ItemDetailLikeBinding
import com.bytedance.bdtracker.ViewDetailFooterBinding
import com.bytedance.bdtracker.ViewNoNetBinding
import com.stx.xhb.xbanner.XBanner
import com.zalratec.hailiangxs.PayScreens.click
import com.zalratec.hailiangxs.PayScreens.idle
import com.zalratec.hailiangxs.PayScreens.mineTab
import com.zalratec.hailiangxs.PayScreens.open
import com.zalratec.hailiangxs.PayScreens.pageView
import com.zalratec.hailiangxs.PayScreens.rows
import com.zalratec.hailiangxs.PayScreens.text
import com.zalratec.hailiangxs.bean.CouponsListResp
import com.zalratec.hailiangxs.page.coupons.CouponsListActivity
import com.zalratec.hailiangxs.page.vip.VipActivity
import com.zalratec.hailiangxs.page.wallet.WalletActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.lang.reflect.Modifier

@RunWith(RobolectricTestRunner::class)
class StandInLibrariesTest {

    @Before
    fun freshData() = freshAppData()

    /**
     * Sends a down, two moves and an up at x = 20, all with one timestamp; for 50 to 400 the y
     * values are 50, 225, 400 and 400. A pull with rising y reaches refresh and one with falling y
     * reaches load more, as the wallet test uses them. Each event is recycled right after dispatch
     * because obtain draws from a shared pool.
     */
    private fun pull(layout: View, fromY: Float, toY: Float) {
        val t = SystemClock.uptimeMillis()
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to fromY, MotionEvent.ACTION_MOVE to (fromY + toY) / 2,
                MotionEvent.ACTION_MOVE to toY, MotionEvent.ACTION_UP to toY)) {
            val event = MotionEvent.obtain(t, t, action, 20f, y, 0)
            layout.dispatchTouchEvent(event)
            event.recycle()
        }
    }

    @Test
    fun productRowTapAndCouponSheetPickSetThePrice() {
        val main = startApp()
        mineTab(main).click(R.id.layout_vip)
        val vip = open<VipActivity>(main).get()
        val products = vip.findViewById<RecyclerView>(R.id.mRecyclerView)
        rows(vip, R.id.mRecyclerView, 3)
        // The coupon sheet lists the loaded coupons, so the test waits for them before opening it.
        waitUntil { vip.couponsList!!.isNotEmpty() }
        // performClick returns true only when a click listener ran, which proves the row tap
        // reaches a handler.
        assertTrue(products.getChildAt(0).performClick())
        assertEquals("¥13.0", vip.text(R.id.tv_pay_price))
        // product_name is read statically from VipActivity, so the chosen product is shared state
        // rather than per screen.
        assertEquals("1个月VIP", VipActivity.product_name)
        vip.click(R.id.tv_select_coupons)
        val sheet = ShadowDialog.getLatestDialog()
        val coupons = sheet.findViewById<RecyclerView>(R.id.mRecyclerView)
        // Idled before touching row 0, so the sheet's list has its rows.
        idle()
        coupons.getChildAt(0).click(R.id.btn_use)
        assertFalse(sheet.isShowing)
        // Using a coupon closes the sheet and fills in the coupon title and its threshold on the
        // VIP screen.
        assertEquals("2.0元新人券" to "满6.0元可用", vip.text(R.id.tv_coupons) to vip.text(R.id.tv_full))
    }

    @Test
    fun couponRowChildClicksToggleItsRuleAndOpenVipWithTheCoupons() {
        val main = startApp()
        mineTab(main).click(R.id.mCouponsTab)
        val screen = open<CouponsListActivity>(main).get()
        val pager = screen.findViewById<ViewPager>(R.id.viewPager)
        // The list lives on the pager's first page. Calling idle(100) on each poll advances the
        // looper so the async load can post its result.
        val list = pageView(pager, 0).findViewById<RecyclerView>(R.id.mRecyclerView)
        waitUntil { idle(100); list.adapter!!.itemCount == 1 }
        idle()
        val row = list.getChildAt(0)
        row.click(R.id.tv_rule)
        // Tapping tv_rule toggles the detail between visible and gone.
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.tv_rule_detail).visibility)
        row.click(R.id.tv_rule)
        assertEquals(View.GONE, row.findViewById<View>(R.id.tv_rule_detail).visibility)
        row.click(R.id.btn_use)
        // btn_use opens a PopupWindow, found through the application shadow; its ll_open_vip entry
        // starts the next screen with the coupons.
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.click(R.id.ll_open_vip)
        val given = shadowOf(screen).nextStartedActivity.getSerializableExtra("couPonsList") as List<*>
        // The extra is a serializable list holding exactly the one new-user coupon.
        assertEquals("新人券", (given.single() as CouponsListResp.CouponsListBean).title)
    }

    @Test
    fun recordListPullsReachRefreshAndLoadMoreAndToast() {
        val main = startApp()
        mineTab(main).click(R.id.mMallTab)
        val wallet = open<WalletActivity>(main).get()
        val pager = wallet.findViewById<ViewPager>(R.id.viewPager)
        val refresh = pageView(pager, 0).findViewById<View>(R.id.mRefresh)
        // Dragging down on the first page's refresh layout must trigger a refresh. Dragging up
        // must then reach load more and report that there is no further data.
        pull(refresh, 50f, 400f)
        waitUntil { idle(100); ShadowToast.getTextOfLatestToast() == "刷新成功" }
        pull(refresh, 400f, 50f)
        waitUntil { ShadowToast.getTextOfLatestToast() == "没有更多数据" }
    }

    @Test
    fun mineBannerShowsTheServersAppBannerAndTakesItsTap() {
        val main = startApp()
        // The banner is filled from XsApp's adMap, so the test waits for it first.
        waitUntil { XsApp.getInstance().adMap != null }
        val banner = mineTab(main).findViewById<XBanner>(R.id.mBanner)
        idle()
        assertEquals(View.VISIBLE, banner.visibility)
        val pages = banner.getChildAt(0) as ViewPager
        // The banner's first child is its ViewPager, with one page for the single ad.
        assertEquals(1, pages.adapter!!.count)
        val page = pages.getChildAt(0) as ImageView
        // The page image is tagged with the URL it loads, which must be the pic_url of the single
        // sj_6 entry.
        assertEquals(XsApp.getInstance().adMap!!["sj_6"]!!.single().pic_url, page.getTag(R.id.image_loader_url))
        assertTrue(page.performClick())
    }

    @Test
    fun vipScreenOfflineOffersARetryAndFitsUnderTheStatusBar() {
        val main = startApp()
        val network = shadowOf(main.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        val online = (main.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        // With no active network, the VIP screen starts with its no-network layout. The saved
        // network info is restored before tapping retry.
        network.setActiveNetworkInfo(null)
        mineTab(main).click(R.id.layout_vip)
        val vip = open<VipActivity>(main).get()
        assertEquals(View.VISIBLE, vip.findViewById<View>(R.id.layoutNoNet).visibility)
        network.setActiveNetworkInfo(online)
        vip.click(R.id.tvbutton)
        assertEquals(View.GONE, vip.findViewById<View>(R.id.layoutNoNet).visibility)
        // The platform's status_bar_height dimen is looked up by name. Requiring it to be above
        // zero keeps the final check from passing as 0 equals 0.
        val statusBar = vip.resources.getDimensionPixelSize(vip.resources.getIdentifier("status_bar_height", "dimen", "android"))
        assertTrue(statusBar > 0)
        assertEquals(statusBar, vip.findViewById<View>(R.id.top_view).layoutParams.height)
    }

    @Test
    fun nineBindingsInflateThroughDataBindingUtilWithTheirViews() {
        val inflater = LayoutInflater.from(RuntimeEnvironment.getApplication())
        val bindings = mapOf(R.layout.detail_drawer_container to DetailDrawerContainerBinding::class.java,
                R.layout.detail_main_container to DetailMainContainerBinding::class.java,
                R.layout.header_detail to HeaderDetailBinding::class.java, R.layout.header_detail2 to HeaderDetail2Binding::class.java,
                R.layout.header_detail3 to HeaderDetail3Binding::class.java, R.layout.item_catalog to ItemCatalogBinding::class.java,
                R.layout.item_detail_like to ItemDetailLikeBinding::class.java,
                R.layout.view_detail_footer to ViewDetailFooterBinding::class.java, R.layout.view_no_net to ViewNoNetBinding::class.java)
        for ((layout, type) in bindings) {
            // Inflating through DataBindingUtil must yield the matching binding class for each
            // layout.
            val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, layout, null, false)
            assertTrue(type.isInstance(binding))
            // Reflection checks every public View-typed field declared on the binding class, and
            // the failure message names the class and the field.
            for (field in type.declaredFields.filter { Modifier.isPublic(it.modifiers) && View::class.java.isAssignableFrom(it.type) }) {
                assertNotNull("${type.simpleName}.${field.name}", field.get(binding))
            }
            // getBinding on the root must return the same object, so the binding is attached to
            // its root view.
            assertEquals(binding, DataBindingUtil.getBinding<ViewDataBinding>(binding.root))
        }
    }
}
