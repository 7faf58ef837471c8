/*
 * Tests each tab of MainActivity: the shelf in grid mode, and the book city's channels, blocks,
 * loading dialog and timed recommendation. It also covers the channel editor, the category page
 * chosen by an AB value, the rank lists, the welfare tasks and the mine tab. AbValuesApp lets a
 * test override the string resources that AbTestUtils reads, by putting values into its shared map
 * before startApp. The helpers read row texts, tab titles and the next started intent, whose
 * extras the tests compare with the expected book.
 */
package com.zalratec.hailiangxs

import android.app.Activity
import android.content.res.Resources
import android.support.design.widget.TabLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.bytedance.bdtracker.AppCacheStore
import com.bytedance.bdtracker.UserSession
import com.zalratec.hailiangxs.PayScreens.idle
import com.zalratec.hailiangxs.api.BookApi
import com.zalratec.hailiangxs.bean.BaseBean
import com.zalratec.hailiangxs.dialog.BookRecommendDialog
import com.zalratec.hailiangxs.dialog.ServiceDialog
import com.zalratec.hailiangxs.page.detail.BookDetailActivity
import com.zalratec.hailiangxs.page.main.MainActivity
import com.zalratec.hailiangxs.page.main.fenlei.FenLeiView
import com.zalratec.hailiangxs.page.main.fenlei.FenLeiView2
import com.zalratec.hailiangxs.page.main.fenlei.FenLeiView3
import com.zalratec.hailiangxs.page.main.shucheng.ShuChengView
import com.zalratec.hailiangxs.page.main.shucheng.TabEditorActivity
import com.zalratec.hailiangxs.page.read.ReadActivity
import kotlinx.android.synthetic.main.main_main_page.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.atomic.AtomicBoolean

/** XsApp whose AB values (string resources read by AbTestUtils) a test can set. */
class AbValuesApp : XsApp() {
    /**
     * Built lazily because super.getResources needs the base context, which an Application only
     * receives after construction. Wrapping the base assets, metrics and configuration keeps every
     * other lookup as before.
     */
    private val abResources by lazy {
        val base = super.getResources()
        object : Resources(base.assets, base.displayMetrics, base.configuration) {
            // Only getString(int) is overridden: ids present in values return the override and all
            // others fall through, while other lookups such as getText ignore values.
            override fun getString(id: Int): String = values[id] ?: super.getString(id)
        }
    }

    override fun getResources(): Resources = abResources

    companion object {
        /**
         * Held in the companion, so the map is shared by every instance and keeps entries set in
         * earlier loop passes. It must be set before the app reads the value.
         */
        val values = HashMap<Int, String>()
    }
}

@RunWith(RobolectricTestRunner::class)
class TabsTest {

    @Before
    fun setUp() = freshAppData()

    /**
     * Builds one list of texts per adapter position, taken through row for each index.
     */
    private fun rowTexts(rv: RecyclerView) = (0 until rv.adapter!!.itemCount).map { texts(row(rv, it)) }

    private fun opened(from: Activity, cls: Class<*>, extra: String): Any? {
        // nextStartedActivity removes the intent from the queue, so each launch is checked once. A
        // missing launch fails with a null pointer on the component.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return intent.extras!!.get(extra)
    }

    /**
     * Takes the first text of each tab's custom view; a tab without a custom view fails on the !!.
     */
    private fun tabTitles(tabs: TabLayout) = (0 until tabs.tabCount).map { texts(tabs.getTabAt(it)!!.customView!!)[0] }

    private fun bookCity(activity: MainActivity): TabLayout {
        activity.mShuChengTabView.performClick()
        val tabs = activity.getCurrentPage()!!.findViewById<TabLayout>(R.id.tabLayout)
        // Channels load asynchronously, so callers get the tab layout only after at least one tab
        // exists.
        waitUntil { tabs.tabCount > 0 }
        return tabs
    }

    @Test
    fun shelfShowsItsBooksAsGridAndABookOpensTheReader() {
        // Set before startApp, so the shelf is built in grid mode.
        AppCacheStore.setShelfMode("grid")
        val activity = startApp()
        var added: BaseBean? = null
        // Adds book 3 straight through BookApi and waits for the reply before the shelf is shown.
        BookApi.getInstance().addShuJia(3, "").subscribe { added = it }
        waitUntil { added != null }
        // Switching away and back lets the shelf pick up the book added through the API.
        activity.mFuLiTabView.performClick()
        activity.mShuJiaTabView.performClick()
        val rv = activity.findViewById<RecyclerView>(R.id.mShuJiaRv)
        // Two items: the book plus the add cell.
        waitUntil { rv.adapter!!.itemCount == 2 }
        assertEquals(listOf("剑出寒山"), texts(row(rv, 0)))
        row(rv, 0).performClick()
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        // The reader receives the book as a JSON string, so the id is matched as text.
        assertTrue((opened(activity, ReadActivity::class.java, "book") as String).contains("\"book_id\":3"))
    }

    @Test
    fun shelfAddCellOpensTheBookCity() {
        val activity = startApp()
        val rv = activity.findViewById<RecyclerView>(R.id.mShuJiaRv)
        // An empty shelf holds only the add cell, and tapping it must switch to the book city tab.
        assertEquals(1, rv.adapter!!.itemCount)
        row(rv, 0).performClick()
        waitUntil { activity.getCurrentPage() is ShuChengView }
        assertTrue(activity.mShuChengTabView.isSelected)
    }

    @Test
    fun bookCityShowsMyChannelsAndTheirBlocksAndABookOpensItsDetail() {
        val activity = startApp()
        val tabs = bookCity(activity)
        assertEquals(listOf("精选", "男生", "女生"), tabTitles(tabs))
        val rv = activity.getCurrentPage()!!.findViewById<RecyclerView>(R.id.mShuChengRv)
        // The twelve items mix block headers with book rows: row 0 is a header with a single text,
        // row 1 is a book and row 5 is the next header.
        waitUntil { rv.adapter!!.itemCount == 12 }
        assertEquals(listOf("主编力荐"), texts(row(rv, 0)))
        assertEquals("剑出寒山", texts(row(rv, 1))[0])
        assertEquals("大家都在读", texts(row(rv, 5))[0])
        row(rv, 1).performClick()
        // A book row opens BookDetailActivity with that book's id.
        assertEquals(3, opened(activity, BookDetailActivity::class.java, "BOOK_ID"))
    }

    @Test
    fun bookCityLoadingEndsWithTheChannelAnswer() {
        val activity = startApp()
        activity.mShuChengTabView.performClick()
        val loading = ShadowDialog.getLatestDialog()
        // The loading dialog appears synchronously on the tab tap and must close once the three
        // channels have arrived.
        assertTrue(loading.isShowing)
        waitUntil { !loading.isShowing }
        assertEquals(3, activity.getCurrentPage()!!.findViewById<TabLayout>(R.id.tabLayout).tabCount)
    }

    @Test
    fun bookCityRecommendsABookAfterItsViewingTimeWhenShownAgainAtOnce() {
        val activity = startApp()
        bookCity(activity)
        activity.mShuJiaTabView.performClick()
        // Showing the book city again at once starts the wait for a recommendation. There is no
        // dialog after 1 s plus 20 s, and a BookRecommendDialog after 12 s more.
        activity.mShuChengTabView.performClick()
        runFor(1000)
        idle(20_000)
        assertFalse(ShadowDialog.getLatestDialog() is BookRecommendDialog)
        idle(12_000)
        assertTrue(ShadowDialog.getLatestDialog() is BookRecommendDialog)
    }

    @Test
    fun tabEditorSavesMyChannelsAndTheBookCityShowsThem() {
        val activity = startApp()
        val tabs = bookCity(activity)
        activity.getCurrentPage()!!.findViewById<View>(R.id.mTabMore).performClick()
        val editor = nextActivity<TabEditorActivity>(activity)
        val mine = editor.findViewById<RecyclerView>(R.id.rvMyChannel)
        val others = editor.findViewById<RecyclerView>(R.id.rvAllChannel)
        assertEquals(listOf("完本"), texts(row(others, 0)))
        // Tapping a channel in the other list adds it to the end of mine; tapping the first entry
        // of mine removes it.
        row(others, 0).performClick()
        row(mine, 0).performClick()
        assertEquals(listOf(listOf("男生"), listOf("女生"), listOf("完本")), rowTexts(mine))
        // The done text is found by tapText inside the title view. The book city must then show
        // the saved channels, with position 2 selected.
        tapText(editor.findViewById(R.id.mTitleView), "完成")
        waitUntil { editor.isFinishing }
        assertEquals(listOf("男生", "女生", "完本"), tabTitles(tabs))
        assertEquals(2, tabs.selectedTabPosition)
    }

    @Test
    @Config(application = AbValuesApp::class)
    fun categoryTabFollowsFenleiModeAndABookOpensItsDetail() {
        var activity: MainActivity? = null
        // Each mode starts a new MainActivity whose category tab must show the matching page
        // class. The last activity, in mode 3, is used afterwards.
        for ((mode, page) in listOf("1" to FenLeiView::class.java, "2" to FenLeiView2::class.java, "3" to FenLeiView3::class.java)) {
            AbValuesApp.values[R.string.fenlei_mode] = mode
            activity = startApp()
            activity.mFenLeiTabView.performClick()
            assertEquals(page, activity.getCurrentPage()!!.javaClass)
        }
        val view = activity!!.getCurrentPage()!!
        val names = view.findViewById<RecyclerView>(R.id.rvNames)
        val books = view.findViewById<RecyclerView>(R.id.rvBooks)
        // Waits for both lists to load: six category names and one book.
        waitUntil { names.adapter!!.itemCount == 6 && books.adapter!!.itemCount == 1 }
        assertEquals(listOf("科幻", "武侠", "悬疑", "都市", "古言", "种田"), rowTexts(names).map { it[0] })
        assertEquals("星河旅人", texts(row(books, 0))[0])
        row(books, 0).performClick()
        assertEquals(1, opened(activity, BookDetailActivity::class.java, "BOOK_ID"))
    }

    /** Opens the rank tab; its rank lists and the first list's books, once both have arrived. */
    private fun rankTab(activity: MainActivity): Pair<RecyclerView, RecyclerView> {
        activity.mRankTabView.performClick()
        val names = activity.getCurrentPage()!!.findViewById<RecyclerView>(R.id.rvNames)
        val books = activity.getCurrentPage()!!.findViewById<RecyclerView>(R.id.rvBooks)
        // Both the four rank lists and the first list's six books must have loaded.
        waitUntil { names.adapter!!.itemCount == 4 && books.adapter!!.itemCount == 6 }
        return names to books
    }

    @Test
    fun rankTabShowsRankListsAndTheChosenListsBooksInOrder() {
        val activity = startApp()
        val (names, books) = rankTab(activity)
        assertEquals(listOf("人气榜", "新书榜", "完结榜", "字数榜"), rowTexts(names).map { it[0] })
        assertEquals(listOf("剑出寒山", "星河旅人", "雾港迷案"), rowTexts(books).take(3).map { it[0] })
        row(names, 1).performClick()
        // Choosing the second list replaces the books, which is awaited through its first title.
        waitUntil { texts(row(books, 0))[0] == "春风十里桃花落" }
        assertEquals(listOf("春风十里桃花落", "山海小厨娘", "剑出寒山"), rowTexts(books).take(3).map { it[0] })
        row(books, 1).performClick()
        // Row 1 of the second list opens the detail screen for book 6.
        assertEquals(6, opened(activity, BookDetailActivity::class.java, "BOOK_ID"))
    }

    @Test
    fun rankTabShowsAListsBooksOnlyWhileItIsSelected() {
        val (names, books) = rankTab(startApp())
        // 人气榜's call leaves half a second late, so its answer lands after 新书榜's.
        val late = AtomicBoolean(true)
        // Only calls made while late holds are delayed, so the first list's call is late and the
        // second's is not. runFor(2000) outlasts the delay.
        withLateCalls({ late.get() }) {
            row(names, 0).performClick()
            late.set(false)
            row(names, 1).performClick()
            runFor(2000)
        }
        // The late answer for the deselected list must not replace the selected list's books.
        assertEquals("春风十里桃花落", texts(row(books, 0))[0])
    }

    @Test
    fun welfareTabListsTasksAndATapClaimsTheReward() {
        val activity = startApp()
        activity.mFuLiTabView.performClick()
        val rv = activity.findViewById<RecyclerView>(R.id.rvTasks)
        // There are four tasks, and each row's texts are the title, description, reward and claim
        // button.
        waitUntil { rv.adapter!!.itemCount == 4 }
        assertEquals(listOf("每日签到", "每天签到一次", "+10积分", "领取"), texts(row(rv, 0)))
        row(rv, 0).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "领取成功，获得10积分" }
        // A claimed task's button text changes once the reward has been granted.
        waitUntil { texts(row(rv, 0)).last() == "已领取" }
        row(rv, 1).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "任务未完成" }
        // An unfinished task answers with a toast and keeps its claim text.
        assertEquals("领取", texts(row(rv, 1)).last())
    }

    @Test
    fun mineTabShowsTheUserAndTheirBalances() {
        val activity = startApp()
        // The name and ID are derived from user_number, so user info must load first.
        waitUntil { UserSession.getUserInfo().user_number != null }
        activity.mMineTabView.performClick()
        val invite = activity.findViewById<TextView>(R.id.mInviteTv)
        // Waits until both the coupon count and the invite text have arrived.
        waitUntil { activity.findViewById<TextView>(R.id.mCouponsNum).text == "1" && invite.text.startsWith("已邀请0位好友") }
        assertEquals("ID:${UserSession.getUserInfo().user_number}", activity.findViewById<TextView>(R.id.mUserId).text)
        // A device user's default name is the prefix plus the full user number, unlike the last
        // four phone digits used after a phone login.
        assertEquals("书友${UserSession.getUserInfo().user_number}", activity.findViewById<TextView>(R.id.mNameTv).text)
        assertEquals("0书币", activity.findViewById<TextView>(R.id.tv_coin).text)
        assertEquals("暂未开通VIP", activity.findViewById<TextView>(R.id.tv_vip).text)
    }

    @Test
    fun mineServiceRowOpensTheServiceDialog() {
        val activity = startApp()
        activity.mMineTabView.performClick()
        activity.findViewById<View>(R.id.mServer).performClick()
        assertTrue(ShadowDialog.getLatestDialog() is ServiceDialog)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }
}

/** Clicks the view under [root] that shows [text]. */
internal fun tapText(root: View, text: String) {
    // Depth-first search that returns the first TextView, in child order, whose text equals the
    // string. Equality is CharSequence equals, so a styled Spanned text with the same characters
    // does not match.
    fun find(v: View): View? = if (v is TextView && v.text == text) v
        else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
    // Throws if nothing matches. The found view itself is clicked, so its own listener must handle
    // the tap.
    find(root)!!.performClick()
}
