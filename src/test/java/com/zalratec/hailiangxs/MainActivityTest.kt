/*
 * Drives the app's main screen under Robolectric and checks its tab pages, book codes set through
 * PasswordCodeUtils, the back-key dialog, the login token and the cache across an activity
 * restart. Each test launches the main activity through the shared startApp helper. Tabs are
 * switched by performClick on their views, and the page shown is read back through getCurrentPage,
 * so each tab view and its page class must stay paired.
 */
package com.zalratec.hailiangxs

import android.view.KeyEvent
import com.bytedance.bdtracker.AppCacheStore
import com.zalratec.hailiangxs.api.BookApi
import com.zalratec.hailiangxs.bean.UserInfoResp
import com.zalratec.hailiangxs.dialog.ExitDialog
import com.zalratec.hailiangxs.page.main.MainActivity
import com.zalratec.hailiangxs.page.main.fenlei.FenLeiView
import com.zalratec.hailiangxs.page.main.fuli.FuliView
import com.zalratec.hailiangxs.page.main.mine.MineView
import com.zalratec.hailiangxs.page.main.paihang.RankView
import com.zalratec.hailiangxs.page.main.shucheng.ShuChengView
import com.zalratec.hailiangxs.page.main.shujia.ShujiaView
import com.zalratec.hailiangxs.utils.PasswordCodeUtils
import kotlinx.android.synthetic.main.main_main_page.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * Resets app data through freshAppData before each test, so no test's result depends on what
     * an earlier test left behind.
     */
    @Before
    fun setUp() = freshAppData()

    @Test
    fun startShowsTheShelfTab() {
        val activity = startApp()
        assertTrue(activity.getCurrentPage() is ShujiaView)
        assertTrue(activity.mShuJiaTabView.isSelected)
    }

    @Test
    fun eachTabOpensItsViewAndLogsItsEvent() {
        val activity = startApp()
        // Each triple pairs a tab view with the page class it must show and the name its click
        // must log. The shelf tab comes last, so the loop also checks switching back to the page
        // shown at start.
        val tabs = listOf(
            Triple(activity.mShuChengTabView, ShuChengView::class.java, "书城"),
            Triple(activity.mFenLeiTabView, FenLeiView::class.java, "分类"),
            Triple(activity.mRankTabView, RankView::class.java, "排行"),
            Triple(activity.mFuLiTabView, FuliView::class.java, "福利"),
            Triple(activity.mMineTabView, MineView::class.java, "我的"),
            Triple(activity.mShuJiaTabView, ShujiaView::class.java, "书架"))
        for ((tab, page, name) in tabs) {
            // Clearing the log first stops an event logged for an earlier tab from satisfying the
            // check for this one.
            ShadowLog.clear()
            tab.performClick()
            waitUntil { true }
            assertTrue(page.isInstance(activity.getCurrentPage()))
            assertTrue(ShadowLog.getLogsForTag("XsApp").any { it.msg == "event 底部Tab: $name" })
        }
    }

    @Test
    fun aCopiedBookCodeOpensItsBookAndOneWithoutABookNumberIsIgnored() {
        // A code whose middle field is not a number must start no activity. The same layout with 3
        // in that field must start one whose BOOK_ID extra is 3.
        PasswordCodeUtils.setCode("小说#星河#zrjhnovel")
        assertEquals(null, shadowOf(startApp()).nextStartedActivity)
        PasswordCodeUtils.setCode("小说#3#zrjhnovel")
        assertEquals(3, shadowOf(startApp()).nextStartedActivity.getIntExtra("BOOK_ID", 0))
    }

    @Test
    fun backKeyShowsTheExitDialog() {
        val activity = startApp()
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(ShadowDialog.getLatestDialog() is ExitDialog)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun startLoginStoresATokenThatLaterCallsCarry() {
        startApp()
        val token = AppCacheStore.getUserToken()
        assertTrue(token.isNotEmpty())
        var answer: UserInfoResp? = null
        // Calls the user-info API directly. It passes only if that call succeeds with code "200"
        // and a non-empty user number after the start login.
        BookApi.getInstance().getUserInfo().subscribe { answer = it }
        waitUntil { answer != null }
        assertEquals("200", answer!!.code)
        assertTrue(answer!!.result?.user_number?.isNotEmpty() == true)
    }

    @Test
    fun cachedValuesReadBackAfterARestart() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The cache writes below need the start login to have finished, so the test waits until
        // the session reports logged in.
        waitUntil { com.bytedance.bdtracker.UserSession.isLogin() }
        AppCacheStore.setFeedbackNotify(8, true)
        controller.get().mFuLiTabView.performClick()
        val token = AppCacheStore.getUserToken()
        // recreate destroys and rebuilds the activity. The token must read back unchanged, and
        // flag 8, which was set before the welfare-tab click, must then read false.
        controller.recreate()
        assertEquals(token, AppCacheStore.getUserToken())
        assertTrue(!AppCacheStore.isFeedbackNotify(8))
    }
}
