/*
 * Drives the book detail and reading-history screens end to end under Robolectric against the
 * app's test data, with fresh app data before each test. Helpers read the detail adapter's
 * sections by view type, press a section title's change button, and read the book name and chapter
 * from the reader intent a screen starts. The tests cover the header, the catalog drawer and both
 * recommendation lists, a change after a new intent, one share and its reward, and history
 * listing, deleting and reopening books.
 */
package com.zalratec.hailiangxs

import android.content.DialogInterface
import android.content.Intent
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.graphics.Canvas
import android.os.Looper
import com.bytedance.bdtracker.AppCacheStore
import com.bytedance.bdtracker.HistoryManager
import com.zalratec.hailiangxs.api.BookApi
import com.zalratec.hailiangxs.bean.Books
import com.zalratec.hailiangxs.bean.History
import com.zalratec.hailiangxs.page.detail.BaseCommentAdapter.CommentItemType
import com.zalratec.hailiangxs.page.detail.BookDetailActivity
import com.zalratec.hailiangxs.page.history.HistoryActivity
import com.zalratec.hailiangxs.page.main.MainActivity
import com.zalratec.hailiangxs.page.read.ReadActivity
import kotlinx.android.synthetic.main.activity_book_detail.*
import kotlinx.android.synthetic.main.activity_history.*
import kotlinx.android.synthetic.main.main_main_page.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DetailTest {

    /**
     * The five books the test data is expected to show, in this order, in both recommendation
     * lists.
     */
    private val others = listOf("星河旅人", "雾港迷案", "山海小厨娘", "青石巷的猫", "春风十里桃花落")

    @Before
    fun setUp() = freshAppData()

    /**
     * Adapter positions whose view type equals type, in adapter order; the other helpers build on
     * this.
     */
    private fun BookDetailActivity.section(type: Int) = (0 until mDetailAdapter.itemCount)
            .filter { mDetailAdapter.getItemViewType(it) == type }

    /**
     * Casts each position's data to Books.Book, so it only suits book sections; a title row would
     * fail the cast.
     */
    private fun BookDetailActivity.books(type: Int) = section(type).map { (mDetailAdapter.mDataManager.getData(it) as Books.Book).book_name }

    /**
     * Clicks vChangeData in the row at the first position of that title section.
     */
    private fun BookDetailActivity.change(titleType: Int) = row(rvDetail, section(titleType)[0]).findViewById<View>(R.id.vChangeData).performClick()

    /**
     * Takes the next started activity, requires it to be ReadActivity, and cuts the name out of
     * the book extra's JSON text, so {"book_name":"剑出寒山",…} gives 剑出寒山. -9 marks a missing chapter
     * extra.
     */
    private fun readerBook(from: android.app.Activity) = shadowOf(from).nextStartedActivity.let {
        assertEquals(ReadActivity::class.java.name, it.component!!.className)
        it.getStringExtra("book")!!.substringAfter("\"book_name\":\"").substringBefore('"') to it.getIntExtra("chapter", -9)
    }

    /**
     * The call through main starts the detail intent, which is then taken from main's shadow and
     * built into a created, started and resumed activity.
     */
    private fun detailOf(main: MainActivity, bookId: Int): ActivityController<BookDetailActivity> {
        BookDetailActivity(main, bookId)
        return Robolectric.buildActivity(BookDetailActivity::class.java, shadowOf(main).nextStartedActivity).setup()
    }

    @Test
    fun detailShowsHeaderCatalogDrawerAndBothListsWhoseChangeLoadsOtherBooks() {
        val main = startApp()
        val d = detailOf(main, 3).get()
        // Waits for 4 catalog rows and both recommendation lists before anything is read.
        waitUntil { d.mCatalogAdapter.itemCount == 4 && d.books(CommentItemType.SIMILAR).isNotEmpty() && d.books(CommentItemType.GUESS_LIKE).isNotEmpty() }
        assertEquals(listOf("剑出寒山", "叶孤鸿", "连载 | 武侠 | 6.9万人阅读", "第一章 铁匠铺"),
                listOf(d.mBookNameTv, d.mBookAuthorTv, d.mBookDescTv, d.tvFirstChapter).map { it.text.toString() })
        assertEquals("连载 本书共4章", d.tvDrawerStatus.text.toString())
        assertEquals(others, d.books(CommentItemType.GUESS_LIKE))
        assertEquals(others, d.books(CommentItemType.SIMILAR))
        d.llMoreChapter.performClick()
        // Each round advances the main looper by 20 ms and draws the window, so the drawer's
        // opening can progress until it reports open.
        waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); d.window.decorView.draw(Canvas()); d.drawerLayout.isDrawerOpen(Gravity.RIGHT) }
        // Catalog row 1 is the second chapter and carries a free label; row 2 has no such label.
        assertEquals(listOf("第二章 上山", "免费"), texts(row(d.rvCatalog, 1)))
        assertEquals(listOf("第三章 旧事"), texts(row(d.rvCatalog, 2)))
        row(d.rvCatalog, 2).performClick()
        // Catalog row index 2 opens the reader at chapter 3.
        assertEquals("剑出寒山" to 3, readerBook(d))
        d.change(CommentItemType.GUESS_LIKE_TITLE)
        // After its change, the guess-like section holds 4 books instead of 5.
        waitUntil { d.books(CommentItemType.GUESS_LIKE).size == 4 }
        d.change(CommentItemType.SIMILAR_TITLE)
        // Waits for the adapter's page to reach 3 after the similar-list change; the list then
        // holds as many books as before.
        waitUntil { d.mDetailAdapter.page == 3 }
        assertEquals(others.size, d.books(CommentItemType.SIMILAR).size)
    }

    @Test
    fun changeAfterANewIntentLoadsTheNewBooksSimilarBooks() {
        val main = startApp()
        val controller = detailOf(main, 3)
        val d = controller.get()
        waitUntil { d.books(CommentItemType.SIMILAR).isNotEmpty() && d.books(CommentItemType.GUESS_LIKE).isNotEmpty() }
        // Clicking the first similar book starts a detail intent for book 1.
        row(d.rvDetail, d.section(CommentItemType.SIMILAR)[0]).performClick()
        val next = shadowOf(d).nextStartedActivity
        assertEquals(1, next.getIntExtra("BOOK_ID", 0))
        // The running activity receives the new intent, so no second detail screen is built.
        controller.newIntent(next)
        waitUntil { d.mBookNameTv.text.toString() == "星河旅人" }
        // The change now has to follow the new book: its own name must be absent and book 3's
        // present.
        d.change(CommentItemType.SIMILAR_TITLE)
        waitUntil { d.mDetailAdapter.page == 3 }
        assertTrue(d.books(CommentItemType.SIMILAR).contains("剑出寒山"))
        assertTrue(!d.books(CommentItemType.SIMILAR).contains("星河旅人"))
    }

    @Test
    fun aBookShareStartsOneShareAndEarnsOnlyTheBookShareReward() {
        val main = startApp()
        main.mMineTabView.performClick()
        val d = detailOf(main, 3).get()
        waitUntil { d.mBookNameTv.text.isNotEmpty() }
        d.titleShare.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_share_wechat).performClick()
        // generateSequence drains every started activity until null, and exactly one must be a
        // chooser, so the share starts once.
        assertEquals(1, generateSequence { shadowOf(d).nextStartedActivity }.count { it.action == Intent.ACTION_CHOOSER })
        waitUntil { ShadowToast.getTextOfLatestToast() == "分享成功\n恭喜获得15积分" }
        // Leaves time for any later reward to be credited, so the 15 checked below rules out a
        // second one.
        runFor(500)
        var points: Int? = null
        // The wallet answer arrives in a callback, so the test waits until points is set.
        BookApi.getInstance().wallet.subscribe { points = it.result!!.k_coin }
        waitUntil { points != null }
        assertEquals(15, points)
    }

    /**
     * Opens history through the mine tab's read-history entry and returns the started
     * HistoryActivity.
     */
    private fun history(main: MainActivity): HistoryActivity {
        main.mMineTabView.performClick()
        main.findViewById<View>(R.id.sivReadHistory).performClick()
        return nextActivity(main)
    }

    @Test
    fun historyListsReadBooksAndDeletesOneThenAll() {
        AppCacheStore.setShelfMode("grid")
        val main = startApp()
        // Two records are saved. Row 0 is later expected to be the one saved with 2000, ahead of
        // the one saved with 1000.
        HistoryManager.saveOrUpdate(History(1, "星河旅人", "科幻", 0, 1000L, "第四章 回家的航线", null, 0, 0L))
        HistoryManager.saveOrUpdate(History(2, "青石巷的猫", "都市", 0, 2000L, "第三章 雨天", null, 0, 0L))
        val h = history(main)
        waitUntil { h.mHistoryRv.adapter!!.itemCount == 2 }
        assertEquals(listOf("青石巷的猫", "都市", "第三章 雨天", "继续阅读"), texts(row(h.mHistoryRv, 0)))
        // A long press asks before deleting the row; the positive button confirms, leaving only
        // book 1.
        row(h.mHistoryRv, 0).performLongClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(listOf("星河旅人"), texts(row(h.mHistoryRv, 0)).take(1))
        assertEquals(listOf(1), HistoryManager.getAll().map { it.book_id })
        // 清空 clears everything once confirmed, after which the empty tip shows and the store is
        // empty.
        tapText(h.mTitleView, "清空")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { h.findViewById<android.widget.TextView>(R.id.tvTips).text.toString() == "您还没有看过书籍" }
        assertTrue(HistoryManager.getAll().isEmpty())
    }

    @Test
    fun historyRowsReopenTheirBookAndTheButtonReadsABookNotOnTheShelf() {
        AppCacheStore.setShelfMode("grid")
        val main = startApp()
        HistoryManager.saveOrUpdate(History(1, "星河旅人", "科幻", 0, 1000L, "第四章 回家的航线", null, 0, 0L))
        // Book 2 is added to the shelf and then read, which makes a second history record.
        val d = detailOf(main, 2).get()
        waitUntil { d.mBookNameTv.text.isNotEmpty() }
        d.tvJoin.performClick()
        waitUntil { d.tvJoin.text.toString() == "已加入书架" }
        d.tvRead.performClick()
        nextActivity<ReadActivity>(d)
        waitUntil { HistoryManager.getAll().size == 2 }
        val h = history(main)
        waitUntil { h.mHistoryRv.adapter!!.itemCount == 2 }
        // Row 0 is the book just read, and its button shows that it is on the shelf.
        assertEquals(listOf("青石巷的猫", "已在书架"), texts(row(h.mHistoryRv, 0)).let { listOf(it.first(), it.last()) })
        row(h.mHistoryRv, 0).findViewById<View>(R.id.tvDetail).performClick()
        // The button starts nothing for a book already on the shelf.
        assertNull(shadowOf(h).nextStartedActivity)
        row(h.mHistoryRv, 1).findViewById<View>(R.id.tvDetail).performClick()
        // For the book not on the shelf, the button opens the reader at chapter 0.
        assertEquals("星河旅人" to 0, readerBook(h))
        row(h.mHistoryRv, 0).performClick()
        assertEquals("青石巷的猫" to 0, readerBook(h))
        row(h.mHistoryRv, 1).performClick()
        // This row tap starts the reader later than the others, so the test waits for it.
        waitUntil { shadowOf(h).peekNextStartedActivity() != null }
        assertEquals("星河旅人" to 0, readerBook(h))
    }
}
