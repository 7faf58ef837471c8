/*
 * Sends the push library's broadcasts to the app and checks what each message type does. Type 1
 * opens a book, both from a cold start through the splash screen and while the app runs. Type 2
 * marks a shelf book new, and type 5 sets the feedback dot until the feedback list is opened. App
 * data is reset both before and after each test, so flags and shelf books set by pushes do not
 * carry into other tests.
 */
package com.zalratec.hailiangxs

import android.content.Intent
import android.os.Looper
import android.view.View
import com.bytedance.bdtracker.AppCacheStore
import com.zalratec.hailiangxs.bean.Books
import com.zalratec.hailiangxs.page.detail.BookDetailActivity
import com.zalratec.hailiangxs.page.feedback.FeedbackListActivity
import com.zalratec.hailiangxs.page.main.MainActivity
import com.zalratec.hailiangxs.page.main.mine.MineView
import com.zalratec.hailiangxs.page.main.view.TabView
import com.zalratec.hailiangxs.page.splash.SplashActivity
import com.zalratec.hailiangxs.utils.AbTestUtils
import kotlinx.android.synthetic.main.main_main_page.*
import kotlinx.android.synthetic.main.view_main_mine.view.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PushTest {

    @Before
    fun before() = freshAppData()

    @After
    fun after() = freshAppData()

    /** The push service's broadcast; "" is the receiver's own (blank) key of the book id. */
    private fun push(action: String, extra: String) {
        RuntimeEnvironment.getApplication()
            .sendBroadcast(Intent("cn.jpush.android.intent.$action").putExtra("cn.jpush.android.EXTRA", extra))
        waitUntil { true }
    }

    /**
     * A tab's dot is taken to be its second child, and only that child's visibility is compared.
     */
    private fun dot(tab: TabView) = tab.getChildAt(1).visibility == View.VISIBLE

    @Test
    fun typeOnePushOpenedAtAColdStartOpensItsBook() {
        Backend.server
        push("NOTIFICATION_OPENED", """{"type":"1","":"3","push_title":"新书上架"}""")
        // With no activity running, opening the notification must start the splash screen from the
        // application.
        val splashIntent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val splash = Robolectric.buildActivity(SplashActivity::class.java, splashIntent).setup().get()
        // 1500 ms of clock time lets the splash screen's delayed step move on to the main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        val main = nextActivity<MainActivity>(splash)
        // The main screen receives the push type as PUSH_EXTRAS and must open the book's detail
        // once idled.
        assertEquals("1", main.intent.getStringExtra("PUSH_EXTRAS"))
        waitUntil { true }
        val detail = shadowOf(main).nextStartedActivity
        assertEquals(BookDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(3, detail.getIntExtra("BOOK_ID", 0))
    }

    @Test
    fun typeOnePushOpenedWhileTheAppRunsOpensItsBookAtOnce() {
        startApp()
        push("NOTIFICATION_OPENED", """{"type":"1","":"3"}""")
        // While the app runs, the detail screen must start at once, with no splash screen between.
        val detail = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(BookDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(3, detail.getIntExtra("BOOK_ID", 0))
    }

    @Test
    fun typeTwoPushMarksTheShelfBookNew() {
        val main = startApp()
        // Grid mode is set before the book is added, and single() below then requires exactly one
        // book on the shelf.
        AppCacheStore.setShelfMode("grid")
        AbTestUtils.AbTestKeys.addToShelf(main, Books.Book().apply { book_id = 1 }, "")
        // Waits until the shelf list holds the book's details, not just its id, before the push
        // arrives.
        waitUntil { XsApp.getInstance().shuJiaList.any { it.book_name != null } }
        assertFalse(dot(main.mShuJiaTabView))
        push("NOTIFICATION_RECEIVED", """{"type":"2","":"1","chapter_name":"第五章 归航"}""")
        assertTrue(dot(main.mShuJiaTabView))
        val book = AppCacheStore.getShujiaBooks()!!.single()
        // has_new of 1 and the pushed chapter name must both be stored on the book in the cache,
        // not just shown on the tab.
        assertEquals(1, book.has_new)
        assertEquals("第五章 归航", book.chapter_new_name)
    }

    @Test
    fun typeFivePushSetsTheFeedbackDotUntilTheFeedbackIsRead() {
        val main = startApp()
        main.mMineTabView.performClick()
        val mine = main.getCurrentPage() as MineView
        push("NOTIFICATION_RECEIVED", """{"type":"5"}""")
        assertTrue(dot(main.mMineTabView))
        assertEquals(View.VISIBLE, mine.feedbackFlag.visibility)
        // The received push must set both the Mine tab dot and the cached flag 5.
        assertTrue(AppCacheStore.isFeedbackNotify(5))
        mine.mFeedback.performClick()
        // Opening the feedback list must clear both the dot and flag 5.
        nextActivity<FeedbackListActivity>(main)
        assertFalse(dot(main.mMineTabView))
        assertFalse(AppCacheStore.isFeedbackNotify(5))
    }
}
