/*
 * Drives the app's screens under Robolectric. Each test starts from MainActivity via startApp,
 * follows each launched screen with nextActivity, and then checks views, the latest toast or
 * dialog, AppCacheStore and UserSession. Some tests also compare against the server's own answer,
 * fetched through BookApi or ApiClient. App data is reset by freshAppData both before and after
 * every test, so no test depends on another's accounts, shelf or caches. The private helpers build
 * on each other: mine switches to the mine tab, openLogin goes from it to LoginActivity,
 * phoneLogin finishes a phone sign-in, and call blocks on an rx Observable until it has a value.
 */
package com.zalratec.hailiangxs

import android.os.Looper
import android.text.format.Formatter
import android.view.View
import android.webkit.WebView
import com.bytedance.bdtracker.AppCacheStore
import com.bytedance.bdtracker.UserSession
import com.zalratec.hailiangxs.api.ApiClient
import com.zalratec.hailiangxs.api.BookApi
import com.zalratec.hailiangxs.bean.Books
import com.zalratec.hailiangxs.dialog.GiftConvertDialog
import com.zalratec.hailiangxs.page.bookshelfedit.BookShelfEditActivity
import com.zalratec.hailiangxs.page.feedback.FeedbackDialog
import com.zalratec.hailiangxs.page.feedback.FeedbackListActivity
import com.zalratec.hailiangxs.page.giftcode.GiftCodeActivity
import com.zalratec.hailiangxs.page.invite.MyInviteActivity
import com.zalratec.hailiangxs.page.login.LoginActivity
import com.zalratec.hailiangxs.page.main.MainActivity
import com.zalratec.hailiangxs.page.main.mine.MineView
import com.zalratec.hailiangxs.page.main.shujia.ShujiaView
import com.zalratec.hailiangxs.page.search.SearchActivity
import com.zalratec.hailiangxs.page.settings.SettingActivity
import com.zalratec.hailiangxs.page.splash.SplashActivity
import com.zalratec.hailiangxs.page.userPrefs.UserPrefsActivity
import com.zalratec.hailiangxs.page.userinfo.UserInfoActivity
import com.zalratec.hailiangxs.page.videoad.FullScreenVideoActivity
import com.zalratec.hailiangxs.page.website.WebsiteActivity
import com.zalratec.hailiangxs.utils.AbTestUtils
import kotlinx.android.synthetic.main.activity_book_shelf_edit.*
import kotlinx.android.synthetic.main.activity_feedback_list.*
import kotlinx.android.synthetic.main.activity_gift_code.et_code as et_gift_code
import kotlinx.android.synthetic.main.activity_gift_code.btn_exchange
import kotlinx.android.synthetic.main.activity_login.*
import kotlinx.android.synthetic.main.activity_login.et_code
import kotlinx.android.synthetic.main.activity_my_invite.*
import kotlinx.android.synthetic.main.activity_search.*
import kotlinx.android.synthetic.main.activity_setting.*
import kotlinx.android.synthetic.main.activity_user_info.*
import kotlinx.android.synthetic.main.activity_user_prefs.*
import kotlinx.android.synthetic.main.dialog_input.*
import kotlinx.android.synthetic.main.main_main_page.*
import kotlinx.android.synthetic.main.view_main_mine.view.*
import kotlinx.android.synthetic.main.view_shujia.view.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import rx.Observable
import java.io.File
import java.time.Duration
import kotlin.random.Random

@RunWith(RobolectricTestRunner::class)
class ScreensTest {

    @Before
    fun before() = freshAppData()

    @After
    fun after() = freshAppData()

    private fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /**
     * Subscribes with only an onNext handler and returns once r is non-null. A stream that emits
     * null or never emits leaves waitUntil waiting. If several values arrive before the wait ends,
     * whichever was stored last is returned.
     */
    private fun <T> call(o: Observable<T>): T {
        var r: T? = null
        o.subscribe { r = it }
        waitUntil { r != null }
        return r!!
    }

    /**
     * The cast relies on the tab click making MineView the current page at once; any other page
     * fails with ClassCastException rather than waiting.
     */
    private fun mine(main: MainActivity): MineView {
        main.mMineTabView.performClick()
        return main.getCurrentPage() as MineView
    }

    /**
     * mLoginBtn is only visible while not signed in (the phone login test checks that it turns
     * GONE), so this helper expects a session that is still a device user.
     */
    private fun openLogin(main: MainActivity): LoginActivity {
        mine(main).mLoginBtn.performClick()
        return nextActivity(main)
    }

    private fun phoneLogin(main: MainActivity): String {
        // nextInt's upper bound is exclusive, so the suffix always has 8 digits and the number 11;
        // for example, 139 plus 12345678 gives 13912345678. The default nickname built from it
        // uses the last four digits.
        val phone = "139" + Random.nextInt(10000000, 99999999)
        val login = openLogin(main)
        login.et_phone.setText(phone)
        // Unlike the full login test, no code is requested first; the fixed code is typed directly
        // and login is expected to accept it.
        login.et_code.setText("6666")
        login.btn_login.performClick()
        // The login screen finishing is the signal that sign-in has completed and the mine tab has
        // been updated.
        waitUntil { login.isFinishing }
        return phone
    }

    @Test
    fun searchFindsABookByAWordOfItsNameAndKeepsTheQuery() {
        val main = startApp()
        main.mShuChengTabView.performClick()
        main.findViewById<View>(R.id.ivSeach).performClick()
        val search = nextActivity<SearchActivity>(main)
        // Waiting for the six hot entries makes sure the screen has finished its first load before
        // the query is typed.
        waitUntil { search.lv_hot.count == 6 }
        search.et_search.setText("旅人")
        search.btn_search.performClick()
        waitUntil { search.lv_result.count == 1 }
        // A result row is the book name and the author joined by two spaces.
        assertEquals("星河旅人  林远舟", search.lv_result.adapter.getItem(0))
        assertEquals("旅人", search.lv_history.adapter.getItem(0))
        // The query is stored both in the on-screen history list and in AppCacheStore, and one
        // search leaves exactly one entry.
        assertEquals(listOf("旅人"), AppCacheStore.getSearchHistory())
        search.lv_result.performItemClick(null, 0, 0)
        // nextStartedActivity takes the launched intent off the queue. Defaulting to 0 makes a
        // missing BOOK_ID fail instead of passing.
        assertEquals(1, shadowOf(search).nextStartedActivity.getIntExtra("BOOK_ID", 0))
        search.et_search.setText("无此书")
        search.btn_search.performClick()
        // A query with no match is only checked through its toast; the result list is not
        // inspected here.
        waitUntil { toast() == "没有找到相关书籍" }
    }

    @Test
    fun phoneLoginSignsInAndTheMineTabShowsTheUser() {
        val main = startApp()
        // Taken before sign-in, so the later assertion can prove that login replaced the device
        // token.
        val deviceToken = AppCacheStore.getUserToken()
        val login = openLogin(main)
        val phone = "138" + Random.nextInt(10000000, 99999999)
        login.et_phone.setText(phone)
        login.btn_send_code.performClick()
        waitUntil { toast() == "验证码已发送" }
        login.btn_login.performClick()
        // Pressing login while the code is still empty must only produce the validation toast and
        // leave the screen open, which the next login press relies on.
        waitUntil { toast() == "请输入手机号和验证码" }
        login.et_code.setText("6666")
        login.btn_login.performClick()
        waitUntil { login.isFinishing }
        val mine = main.getCurrentPage() as MineView
        // The default nickname is the prefix plus the phone's last four digits; for example,
        // 13812345678 gives 书友5678.
        assertEquals("书友" + phone.takeLast(4), mine.mNameTv.text.toString())
        assertEquals(View.GONE, mine.mLoginBtn.visibility)
        assertEquals(View.VISIBLE, mine.ivEditInfo.visibility)
        assertNotEquals(deviceToken, AppCacheStore.getUserToken())
        // The test expects platform type 4 after a phone login, while the third-party test expects
        // 1 for btn_wechat and 2 for btn_qq.
        assertEquals(4, UserSession.getLoginInfo().platform_type)
        val last = AppCacheStore.getLastLogin()
        // The last-login record keeps the platform name, the number and the display name together.
        assertEquals(listOf("phone", phone, "书友" + phone.takeLast(4)), listOf(last.platName, last.tel, last.userName))
    }

    @Test
    fun weChatAndQqSignInAndTheirProfileCannotBeEdited() {
        val main = startApp()
        val wechat = openLogin(main)
        wechat.btn_wechat.performClick()
        waitUntil { wechat.isFinishing }
        val mine = main.getCurrentPage() as MineView
        assertEquals(1, UserSession.getLoginInfo().platform_type)
        assertEquals("WeChat", AppCacheStore.getLastLogin().platName)
        assertEquals(View.VISIBLE, mine.mLoginTypeIv.visibility)
        // createdFromResId tells which drawable the login-type icon was built from, which
        // identifies the platform shown.
        assertEquals(R.drawable.ic_login_wechat, shadowOf(mine.mLoginTypeIv.background).createdFromResId)
        mine.mUserInfo.performClick()
        // For a third-party account, the profile tap shows a dialog instead of opening an editor,
        // and the assertNull that follows confirms no activity was started.
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).any { it.contains("第三方登录") })
        assertNull(shadowOf(main).nextStartedActivity)
        // Opening LoginActivity again while signed in switches accounts. The same MineView
        // reference is then checked, so it must update in place.
        LoginActivity.start(main)
        val qq = nextActivity<LoginActivity>(main)
        qq.btn_qq.performClick()
        waitUntil { qq.isFinishing }
        assertEquals(2, UserSession.getLoginInfo().platform_type)
        assertEquals(R.drawable.ic_login_qq, shadowOf(mine.mLoginTypeIv.background).createdFromResId)
    }

    @Test
    fun userInfoShowsTheUserAndANewNameIsSavedOnTheServer() {
        val main = startApp()
        val phone = phoneLogin(main)
        val mine = main.getCurrentPage() as MineView
        mine.mUserInfo.performClick()
        val info = nextActivity<UserInfoActivity>(main)
        // Fetched straight from BookApi so the screen's user number can be compared with the
        // server's value.
        val server = call(BookApi.getInstance().getUserInfo()).result!!
        assertEquals("书友" + phone.takeLast(4), info.et_nickname.text.toString())
        assertEquals("ID:" + server.user_number, info.tv_user_number.text.toString())
        info.et_nickname.setText("")
        info.btn_save.performClick()
        // Checked without waiting, so the empty-name check must run synchronously on the click,
        // before any request.
        assertEquals("请输入昵称", toast())
        info.et_nickname.setText("夜读人")
        info.btn_save.performClick()
        waitUntil { toast() == "保存成功" }
        // The new name must reach the server, the mine tab and the stored last-login record alike.
        assertEquals("夜读人", call(BookApi.getInstance().getUserInfo()).result!!.nickname)
        assertEquals("夜读人", mine.mNameTv.text.toString())
        assertEquals("夜读人", AppCacheStore.getLastLogin().userName)
    }

    @Test
    fun settingsSavesTheNotifySwitchAndClearsTheCache() {
        val main = startApp()
        // Writes one chapter file under Constant.PATH_BOOK so the shown cache size is not zero
        // before clearing.
        val chapter = File(Constant.PATH_BOOK, "1/1001.txt").apply { parentFile!!.mkdirs(); writeText("第一章") }
        mine(main).mSetting.performClick()
        val settings = nextActivity<SettingActivity>(main)
        // Logout is hidden while the session is still a device user.
        assertEquals(View.GONE, settings.btn_logout.visibility)
        assertTrue(settings.sw_notify.isChecked)
        settings.sw_notify.performClick()
        // The switch starts on, and a single click stores false at once, with no waiting.
        assertFalse(AppCacheStore.isSettingNotify())
        // The formatter's own zero-size text is used, so the expected label matches whatever units
        // and locale the screen uses.
        val empty = Formatter.formatFileSize(settings, 0)
        assertNotEquals(empty, settings.tv_cache_size.text.toString())
        settings.ll_clear_cache.performClick()
        // Clearing is checked without waiting, so the file must be gone and the label reset
        // synchronously.
        assertFalse(chapter.exists())
        assertEquals(empty, settings.tv_cache_size.text.toString())
        assertEquals("缓存已清除", toast())
    }

    @Test
    fun logoutGoesOnAsADeviceUser() {
        val main = startApp()
        phoneLogin(main)
        val token = AppCacheStore.getUserToken()
        val mine = main.getCurrentPage() as MineView
        mine.mSetting.performClick()
        val settings = nextActivity<SettingActivity>(main)
        settings.btn_logout.performClick()
        // Waits both for the settings screen to close and for the mine tab to show the login
        // button again.
        waitUntil { settings.isFinishing && mine.mLoginBtn.visibility == View.VISIBLE }
        assertNotEquals(token, AppCacheStore.getUserToken())
        // Logout issues a new token and continues as a device user instead of leaving the app
        // signed out.
        assertEquals(1, UserSession.getLoginInfo().is_device)
        // The displayed name must match the new device user's nickname as the server reports it.
        assertEquals(call(BookApi.getInstance().getUserInfo()).result!!.nickname, mine.mNameTv.text.toString())
    }

    @Test
    fun readingPreferenceIsSaved() {
        val main = startApp()
        val mine = mine(main)
        mine.mReadPrefs.performClick()
        // Picking rb_female saves at once, with no separate save button, and shows the toast.
        nextActivity<UserPrefsActivity>(main).rb_female.performClick()
        waitUntil { toast() == "已保存" }
        // The test expects category sex 2 for the female choice.
        assertEquals(2, AppCacheStore.getCateSex())
        mine.mReadPrefs.performClick()
        // Reopening the screen must restore the saved choice.
        assertTrue(nextActivity<UserPrefsActivity>(main).rb_female.isChecked)
    }

    @Test
    fun myInviteShowsTheCodeAndTheProgress() {
        val main = startApp()
        // The invite code comes from user info, so the screen is only opened once rmd_code has
        // loaded.
        waitUntil { UserSession.getUserInfo().rmd_code != null }
        val mine = mine(main)
        mine.mShareInvite.performClick()
        val code = nextActivity<MyInviteActivity>(main).tv_invite_code.text.toString()
        val token = AppCacheStore.getUserToken()
        // Swaps in the token of a new account signed in with an empty login map, redeems the first
        // user's code as that account, then restores the first token. The order matters because
        // the reopened invite screen must load as the inviting user.
        AppCacheStore.setUserToken(call(ApiClient.getInstance().login(hashMapOf())).result!!.token)
        call(ApiClient.getInstance().addInvite(code))
        AppCacheStore.setUserToken(token)
        mine.mShareInvite.performClick()
        val invite = nextActivity<MyInviteActivity>(main)
        // One accepted invite out of ten shows as 1/10, with the bar at 10 and the description
        // counting one friend.
        waitUntil { invite.tv_invite_progress.text.toString() == "1/10" }
        assertEquals(10, invite.pb_invite.progress)
        assertTrue(invite.tv_invite_desc.text.startsWith("已邀请1位好友"))
    }

    @Test
    fun giftCodeIsRedeemedOnceAndItsPointsShowOnTheMineTab() {
        val main = startApp()
        val mine = mine(main)
        mine.mCode.performClick()
        val gift = nextActivity<GiftCodeActivity>(main)
        gift.et_gift_code.setText("HELLOBOOK")
        gift.btn_exchange.performClick()
        // A valid code yields the points toast and the GiftConvertDialog, after which the mine
        // tab's points label must reach 100.
        waitUntil { toast() == "兑换成功，获得100积分" }
        assertTrue(ShadowDialog.getLatestDialog() is GiftConvertDialog)
        waitUntil { mine.mTvMallNum.text.toString() == "100" }
        gift.et_gift_code.setText("HELLOBOOK")
        gift.btn_exchange.performClick()
        // Redeeming the same code again for the same user is refused with its own toast.
        waitUntil { toast() == "该礼包码已兑换过" }
    }

    @Test
    fun feedbackIsSentFromItsDialogAndThenListed() {
        val main = startApp()
        mine(main).mFeedback.performClick()
        val list = nextActivity<FeedbackListActivity>(main)
        // The adapter is set once the list has loaded, and only then is the empty view expected to
        // be visible.
        waitUntil { list.lv_feedback.adapter != null }
        assertEquals(View.VISIBLE, list.tv_empty.visibility)
        list.btn_feedback.performClick()
        val dialog = ShadowDialog.getLatestDialog() as FeedbackDialog
        dialog.et_input.setText("字再大一点")
        // btn_right sends the text; afterwards the list must hold the new entry and the dialog
        // must be dismissed.
        dialog.btn_right.performClick()
        waitUntil { list.lv_feedback.count == 1 }
        assertFalse(dialog.isShowing)
        // Each row's text ends with the message, a newline and the reply line, which holds a
        // placeholder until the feedback is answered.
        assertTrue((list.lv_feedback.adapter.getItem(0) as String).endsWith("字再大一点\n回复：暂无回复"))
    }

    @Test
    fun shelfEditRemovesTheCheckedBookAndSwitchesTheShelfMode() {
        val main = startApp()
        // Set before the shelf is edited, so the edit screen's mode buttons start on grid.
        AppCacheStore.setShelfMode("grid")
        // Adds book 2 through the app's own add-to-shelf path, with an empty last argument.
        AbTestUtils.AbTestKeys.addToShelf(main, Books.Book().apply { book_id = 2 }, "")
        val shelf = main.getCurrentPage() as ShujiaView
        // Two children means the added book plus the shelf's extra add cell, which is also the
        // only row on an empty shelf in TabsTest.
        waitUntil { XsApp.getInstance().shuJiaList.any { it.book_name == "青石巷的猫" } && shelf.mShuJiaRv.childCount == 2 }
        shelf.mShuJiaRv.getChildAt(0).performLongClick()
        val edit = nextActivity<BookShelfEditActivity>(main)
        assertTrue(edit.rb_grid.isChecked)
        edit.btn_delete.performClick()
        // Deleting with nothing checked is rejected synchronously with a toast.
        assertEquals("请选择要删除的书籍", toast())
        edit.lv_books.setItemChecked(0, true)
        edit.btn_delete.performClick()
        // Deleting the checked book must empty the edit list, the server shelf and the cached
        // shelf.
        waitUntil { edit.lv_books.count == 0 }
        assertTrue(call(BookApi.getInstance().getShuJia()).result!!.isEmpty())
        assertTrue(AppCacheStore.getShujiaBooks()!!.isEmpty())
        edit.rb_list.performClick()
        // Switching to list is stored immediately.
        assertEquals("list", AppCacheStore.getShelfMode())
    }

    @Test
    fun websiteLoadsItsAddressUnderItsTitleOrThePageTitle() {
        val main = startApp()
        mine(main).mSignTab.performClick()
        val sign = nextActivity<WebsiteActivity>(main)
        // The sign entry loads the URL from R.string.USER_SIGN_URL and shows its fixed title.
        assertEquals(main.getString(R.string.USER_SIGN_URL), shadowOf(sign.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        assertTrue(texts(sign.findViewById(R.id.title_bar)).contains("签到"))
        // An empty title argument leaves the title bar to follow the page title, which is
        // delivered here by calling the WebChromeClient's onReceivedTitle directly.
        WebsiteActivity.start(main, "http://localhost/page", "")
        val page = nextActivity<WebsiteActivity>(main)
        val web = page.findViewById<WebView>(R.id.web_view)
        shadowOf(web).webChromeClient!!.onReceivedTitle(web, "活动页")
        assertTrue(texts(page.findViewById(R.id.title_bar)).contains("活动页"))
    }

    @Test
    fun rewardVideoScreenWithoutAnAdCloses() {
        // Built directly, with no ad to show; the screen must close itself once the main looper's
        // clock is advanced by 1.5 seconds.
        val video = Robolectric.buildActivity(FullScreenVideoActivity::class.java).setup().get()
        assertFalse(video.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        assertTrue(video.isFinishing)
    }

    @Test
    fun splashBackToForegroundOnlyCloses() {
        val main = startApp()
        // This call starts a SplashActivity from main in the backToForeground mode, which
        // nextActivity then picks up.
        SplashActivity(main, "backToForeground")
        val splash = nextActivity<SplashActivity>(main)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        assertTrue(splash.isFinishing)
        // In this mode the splash only finishes and starts no other screen.
        assertNull(shadowOf(splash).nextStartedActivity)
    }
}
