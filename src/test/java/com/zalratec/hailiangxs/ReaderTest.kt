/*
 * Checks reading a book end to end: opening the reader from the detail screen and changing
 * chapters by buttons, catalog and listen list. It also covers the saved reading position,
 * bookmarks, a font download, paid chapters and the more menu. The detail and read helpers wait
 * until the book name and chapter text are shown, so each test starts with chapter one loaded. ch
 * lists book 1's four chapter titles in order.
 */
package com.zalratec.hailiangxs

import android.content.DialogInterface
import android.speech.tts.TextToSpeech
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import backend.StandInServer
import com.bytedance.bdtracker.AppCacheStore
import com.bytedance.bdtracker.CatalogDialog
import com.bytedance.bdtracker.FontManager
import com.zalratec.doudou.R
import com.zalratec.hailiangxs.page.detail.BookDetailActivity
import com.zalratec.hailiangxs.page.feedback.FeedbackDialog
import com.zalratec.hailiangxs.page.read.ReadActivity
import com.zalratec.hailiangxs.page.read.listen.ListenBookActivity
import com.zalratec.hailiangxs.page.vip.VipActivity
import com.zalratec.hailiangxs.utils.ChapterCacheUtils
import kotlinx.android.synthetic.main.activity_book_detail.*
import kotlinx.android.synthetic.main.activity_listen_book.*
import kotlinx.android.synthetic.main.activity_read.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ReaderTest {

    @Before
    fun setUp() = freshAppData()

    /**
     * Indexed from 0, as the catalog and listen rows are, so row 3 is ch[3].
     */
    private val ch = listOf("第一章 醒来", "第二章 多出来的星球", "第三章 来自地面的信号", "第四章 回家的航线")

    private fun detail(bookId: Int): BookDetailActivity {
        val main = startApp()
        // The call is expected to start the detail screen for bookId, which nextActivity then
        // takes from the main screen.
        BookDetailActivity(main, bookId)
        return nextActivity<BookDetailActivity>(main).also { d -> waitUntil { d.mBookNameTv.text.isNotEmpty() } }
    }

    private fun read(detail: BookDetailActivity): ReadActivity {
        detail.tvRead.performClick()
        return nextActivity<ReadActivity>(detail).also { r -> waitUntil { r.tvContent.text.isNotEmpty() } }
    }

    private fun ReadActivity.waitChapter(title: String) =
            waitUntil { tvChapterTitle.text.toString() == title && tvContent.text.isNotEmpty() }

    /**
     * The latest dialog is looked up on every call, since each tap can open a new one.
     */
    private fun alert() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun AlertDialog.items() = (0 until listView.adapter.count).map { listView.adapter.getItem(it).toString() }

    /**
     * performItemClick needs a row view, so a new view is taken from the adapter, and the position
     * doubles as the item id.
     */
    private fun AlertDialog.tap(i: Int) = listView.performItemClick(listView.adapter.getView(i, null, listView), i, i.toLong())

    private fun RecyclerView.tapRow(i: Int) {
        // A row's holder exists only once the list has laid it out, so the tap waits for it.
        waitUntil { findViewHolderForAdapterPosition(i) != null }
        findViewHolderForAdapterPosition(i)!!.itemView.performClick()
    }

    @Test
    fun readOnTheDetailShowsChapterOne() {
        val reader = read(detail(1))
        assertEquals(ch[0], reader.tvChapterTitle.text.toString())
        assertTrue(reader.tvContent.text.contains("舱内的警报灯一闪一闪"))
    }

    @Test
    fun nextPreviousAndACatalogTapChangeTheChapter() {
        val reader = read(detail(1))
        reader.tvNext.performClick()
        reader.waitChapter(ch[1])
        assertTrue(reader.tvContent.text.contains("星图重新加载了三次"))
        reader.tvPrev.performClick()
        reader.waitChapter(ch[0])
        // A second previous on chapter one must not move and only shows the first-chapter toast.
        reader.tvPrev.performClick()
        assertEquals("已经是第一章", ShadowToast.getTextOfLatestToast())
        reader.tvCatalog.performClick()
        val catalog = ShadowDialog.getLatestDialog() as CatalogDialog
        // Row 3 is the fourth and last chapter, so next from there must show the last-chapter
        // toast.
        catalog.findViewById<RecyclerView>(R.id.rv_catalog).tapRow(3)
        reader.waitChapter(ch[3])
        assertFalse(catalog.isShowing)
        reader.tvNext.performClick()
        assertEquals("已经是最后一章", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun reopeningTheBookReturnsToTheSavedChapter() {
        val detail = detail(1)
        val reader = read(detail)
        reader.tvNext.performClick()
        reader.waitChapter(ch[1])
        // Reading again from the same detail screen must open chapter two, the one last shown, not
        // chapter one.
        assertEquals(ch[1], read(detail).tvChapterTitle.text.toString())
    }

    @Test
    fun aBookmarkIsListedOnceAndOpensItsChapter() {
        val reader = read(detail(1))
        reader.tvBookMark.performClick()
        // Item 0 of the bookmark dialog adds a bookmark, and later items are saved bookmarks, each
        // starting with its chapter title and a colon.
        alert().tap(0)
        assertEquals("已添加书签", ShadowToast.getTextOfLatestToast())
        reader.tvNext.performClick()
        reader.waitChapter(ch[1])
        reader.tvBookMark.performClick()
        val items = alert().items()
        // Two items means the add entry plus the single bookmark saved on chapter one.
        assertEquals(2, items.size)
        assertTrue(items[1].startsWith(ch[0] + "："))
        alert().tap(1)
        reader.waitChapter(ch[0])
        reader.tvBookMark.performClick()
        // Adding again on chapter one must be refused as already present.
        alert().tap(0)
        assertEquals("书签已存在", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aDownloadedFontApplies() {
        // The download needs a server on port 80. It is stopped in finally so that a failed check
        // does not leave the port taken.
        val cdn = StandInServer().apply { start(80) }
        try {
            val reader = read(detail(1))
            // Deleting the file and clearing the cached typeface makes the font menu offer a
            // download, not a load from disk.
            ChapterCacheUtils.getFontFile(FontManager.miaowu).delete()
            FontManager.miaowuTypeface = null
            reader.tvFont.performClick()
            assertEquals("方正喵呜体（下载）", alert().items()[2])
            alert().tap(2)
            // The download gets a longer wait of 20000 than the other checks.
            waitUntil(20000) { FontManager.getCurrentFont() == FontManager.miaowu }
            assertTrue(ChapterCacheUtils.getFontFile(FontManager.miaowu).length() > 0)
            // assertSame requires the exact typeface object the manager holds, not just an equal
            // font.
            assertSame(FontManager.miaowuTypeface!!, reader.tvContent.typeface)
        } finally {
            cdn.stop()
        }
    }

    @Test
    fun aListenCatalogRowMovesTheReaderAndReadsTheChapterAloud() {
        val reader = read(detail(1))
        reader.tvListen.performClick()
        val listen = nextActivity<ListenBookActivity>(reader)
        listen.mListenRv.tapRow(2)
        // Tapping a row must finish the listen screen and move the reader to that chapter; row 2
        // is chapter three.
        assertTrue(listen.isFinishing)
        reader.waitChapter(ch[2])
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        // onInit is called by hand with SUCCESS. After that, the reader must speak the content one
        // non-blank line at a time, in order.
        tts.onInitListener.onInit(TextToSpeech.SUCCESS)
        assertEquals(reader.tvContent.text.split("\n").filter { it.isNotBlank() }, tts.spokenTextList)
    }

    @Test
    fun aLockedChapterAsksToPayAndUnpaidNothingUnlocks() {
        // Book 4's third chapter is paid, so an account that has not paid sees the notice instead
        // of the text.
        val reader = read(detail(4))
        reader.tvNext.performClick()
        reader.waitChapter("第二章 第二只表")
        reader.tvNext.performClick()
        reader.waitChapter("第三章 航海日志")
        assertEquals("本章为付费章节，购买后即可阅读", reader.tvContent.text.toString())
        assertTrue(alert().isShowing)
        // The dialog's positive button must lead to the VIP screen.
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { shadowOf(reader).peekNextStartedActivity() != null }
        assertEquals(VipActivity::class.java.name, shadowOf(reader).nextStartedActivity.component!!.className)
        reader.tvPrev.performClick()
        reader.waitChapter("第二章 第二只表")
        // Going back and forward again must show the notice once more, with a message naming
        // chapter 3.
        reader.tvNext.performClick()
        assertEquals("本章为付费章节，购买后即可阅读", reader.tvContent.text.toString())
        assertTrue(alert().findViewById<TextView>(android.R.id.message)!!.text.startsWith("第3章为付费章节"))
    }

    @Test
    fun theMoreMenuOpensFeedbackAutoBuyAndTheBookIntro() {
        val reader = read(detail(1))
        fun menuTap(id: Int) {
            reader.tvMore.performClick()
            shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(id).performClick()
        }
        menuTap(R.id.llFeedBack)
        assertTrue(ShadowDialog.getLatestDialog() is FeedbackDialog)
        // The setting is read before the tap, so the check holds whichever way it started.
        val autoBuy = AppCacheStore.isAutoBuy()
        menuTap(R.id.ll_isAutoPay)
        assertEquals(!autoBuy, AppCacheStore.isAutoBuy())
        menuTap(R.id.llBookIntro)
        val intro = nextActivity<BookDetailActivity>(reader)
        // The intro entry must open the detail screen of the book being read.
        waitUntil { intro.mBookNameTv.text.toString() == "星河旅人" }
    }
}
