/*
 * Shows a book one chapter at a time and remembers where the reader is. initDatas shows the cached
 * catalog and asks the server for a fresh one, and the first catalog opens the start chapter.
 * openChapter then shows the chapter's text from the cache or the server, or a pay prompt when the
 * chapter is locked. Showing text scrolls to the requested offset and saves the progress, and a
 * SpeakEvent makes the text read aloud once it arrives. Bookmarks, fonts, the catalog dialog and
 * the more menu all act on the chapter shown.
 */
package com.zalratec.hailiangxs.page.read

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.speech.tts.TextToSpeech
import android.support.v7.app.AlertDialog
import com.bytedance.bdtracker.AppCacheStore
import com.bytedance.bdtracker.BookCacheRecordManager
import com.bytedance.bdtracker.BookMarkManager
import com.bytedance.bdtracker.BookReadScheduleManager
import com.bytedance.bdtracker.CatalogDialog
import com.bytedance.bdtracker.ChannelInfo
import com.bytedance.bdtracker.FontManager
import com.bytedance.bdtracker.HistoryManager
import com.bytedance.bdtracker.MoreMenuWindow
import com.bytedance.bdtracker.BookCatalogManager
import com.bytedance.bdtracker.UserSession
import com.bytedance.bdtracker.ApiSubscriber
import com.google.gson.Gson
import com.zalratec.hailiangxs.BaseActivity
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.api.BookApi
import com.zalratec.hailiangxs.bean.BaseBean
import com.zalratec.hailiangxs.bean.BookCatalogResp
import com.zalratec.hailiangxs.bean.BookCatalogs
import com.zalratec.hailiangxs.bean.Books
import com.zalratec.hailiangxs.bean.BuyChapterBean
import com.zalratec.hailiangxs.bean.ChapterContentResp
import com.zalratec.hailiangxs.bean.CloseBookReadEvent
import com.zalratec.hailiangxs.bean.FontData
import com.zalratec.hailiangxs.bean.History
import com.zalratec.hailiangxs.bean.SpeakEvent
import com.zalratec.hailiangxs.bean.support.BookCacheRecord
import com.zalratec.hailiangxs.bean.support.BookMarkBean
import com.zalratec.hailiangxs.bean.support.BookReadScheduleBean
import com.zalratec.hailiangxs.commonViews.TitleView
import com.zalratec.hailiangxs.page.coin.CoinRechargeActivity
import com.zalratec.hailiangxs.page.detail.BookDetailActivity
import com.zalratec.hailiangxs.page.read.listen.ListenBookActivity
import com.zalratec.hailiangxs.page.vip.VipActivity
import com.zalratec.hailiangxs.utils.ChapterCacheUtils
import com.zalratec.hailiangxs.utils.DialogUtils
import com.zalratec.hailiangxs.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_read.*
import okhttp3.OkHttpClient
import okhttp3.Request
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.io.IOException

/**
 * The reader: one chapter's text at a time (chapter numbers are 1-based, catalog row p is chapter
 * p + 1), from the chapter cache or the server. Locked chapters ask to pay and stay locked.
 */
class ReadActivity : BaseActivity() {

    /**
     * Parsed from the intent in configViews; every other method reads it.
     */
    private lateinit var book: Books.Book
    private var source = ""
    /**
     * Empty until a cached or server catalog arrives; the chapter methods check it before indexing
     * into it.
     */
    private var catalogs: List<BookCatalogs.BookCatalog> = emptyList()
    /** The chapter shown, 0 before the catalog is there. */
    private var chapter = 0
    /** The text shown, null while loading or when the chapter is locked. */
    private var chapterText: String? = null
    /** The chapter a SpeakEvent asked to read aloud once its text is there. */
    private var speakChapter = 0
    private var catalogDialog: CatalogDialog? = null
    private var tts: TextToSpeech? = null
    /**
     * True only after the engine's init callback has reported success.
     */
    private var ttsReady = false
    /**
     * Text requested while the engine is starting; only the latest request is kept.
     */
    private var pendingSpeech: String? = null
    private val openedAt = System.currentTimeMillis()

    override fun getLayoutId(): Int = R.layout.activity_read

    override fun getPageName(): String = "阅读页"

    override fun configViews() {
        // The intent carries the book as the JSON that open() wrote.
        book = Gson().fromJson(intent.getStringExtra(EXTRA_BOOK), Books.Book::class.java)
        source = intent.getStringExtra(EXTRA_SOURCE) ?: ""
        mTitleView.setTitle(book.book_name)
        mTitleView.setOnClickLeftListener(TitleView.OnClickLeftListener { onBackPressed() })
        FontManager.loadFont(FontManager.getCurrentFont()) { tvContent.typeface = it }
        // Chapters stay within 1 to the catalog size. With no catalog, chapter is 0, so both
        // buttons only show their toast.
        tvPrev.setOnClickListener { if (chapter > 1) openChapter(chapter - 1) else ToastUtils.show("已经是第一章") }
        tvNext.setOnClickListener { if (chapter < catalogs.size) openChapter(chapter + 1) else ToastUtils.show("已经是最后一章") }
        tvCatalog.setOnClickListener { showCatalog() }
        tvBookMark.setOnClickListener { showBookMarks() }
        tvFont.setOnClickListener { showFonts() }
        // Listening starts only once a chapter has been opened.
        tvListen.setOnClickListener { if (chapter > 0) ListenBookActivity.start(this, book, chapter) }
        tvMore.setOnClickListener { showMoreMenu() }
    }

    override fun initDatas() {
        // The history screen reopens a book whose catalog is cached from this map.
        val books = AppCacheStore.getRecognizeUserMap(Books.Book::class.java)
        // Entries are keyed by the book id as a string, so reopening the same book replaces its
        // entry.
        books[book.book_id.toString()] = book
        AppCacheStore.saveRecognizeUserMap(books)
        val cached = BookCatalogManager.getInstance().getCatalogs(book.book_id)
        // A cached catalog opens the start chapter at once, without waiting for the server.
        if (cached.isNotEmpty()) setCatalog(cached)
        BookApi.getInstance().getBookCatalog(book.book_id).subscribe(object : ApiSubscriber<BookCatalogResp>() {
            override fun onSuccess(resp: BookCatalogResp?) {
                val list = resp?.result
                // Only a successful, non-empty list replaces the catalog and its cache; otherwise
                // the cached catalog stays.
                if (BaseBean.isSuccess(resp?.code) && list != null && list.isNotEmpty()) {
                    BookCatalogManager.getInstance().saveCatalog(book.book_id, list)
                    setCatalog(list)
                }
            }

            override fun onFinish(success: Boolean, resp: BookCatalogResp?, e: Throwable?) {
                // Runs after either outcome, and the toast shows only when neither the cache nor
                // the server gave a catalog.
                if (catalogs.isEmpty()) ToastUtils.show("目录加载失败")
            }
        })
    }

    /** The first catalog opens the start chapter: the one asked for, the latest (-1), or the saved one. */
    private fun setCatalog(list: List<BookCatalogs.BookCatalog>) {
        // Read before the assignment: only the first catalog opens a chapter, so a server list
        // that arrives after the cached one does not move the reader.
        val first = catalogs.isEmpty()
        catalogs = list
        if (!first) return
        // A missing extra means RESUME. With no saved progress the reader starts at chapter 1,
        // offset 0, and -1 opens the last chapter, for example 120 of 120.
        when (val asked = intent.getIntExtra(EXTRA_CHAPTER, RESUME)) {
            RESUME -> {
                val saved = BookReadScheduleManager.INSTANCE.getByBookId(book.book_id)
                openChapter(saved?.currentChapter ?: 1, saved?.m_mbBufBeginPos ?: 0)
            }
            -1 -> openChapter(catalogs.size)
            else -> openChapter(asked)
        }
    }

    /** Shows the chapter and scrolls to the text offset pos in it. */
    private fun openChapter(target: Int, pos: Int = 0) {
        if (catalogs.isEmpty()) return
        // Numbers out of range are clamped: chapter 130 in a 120-chapter catalog opens 120, and 0
        // or less opens 1.
        val no = target.coerceIn(1, catalogs.size)
        chapter = no
        // Cleared first so that bookmarks wait for the new text, and any speech from the old
        // chapter stops.
        chapterText = null
        tts?.stop()
        tvChapterTitle.text = catalogs[no - 1].chapter_name
        tvContent.text = ""
        // A locked chapter shows only the notice; its text stays null and nothing is fetched.
        if (isLocked(no)) {
            tvContent.text = "本章为付费章节，购买后即可阅读"
            askToPay(no)
            return
        }
        val cached = ChapterCacheUtils.getChapterContent(book.book_id, no)
        // More than 10 characters counts as a cached chapter; anything shorter is fetched again.
        if (cached.length > 10) {
            showText(no, cached, pos)
            return
        }
        showLoading()
        // The request names the chapter by its catalog row's _id, not by its number.
        BookApi.getInstance().getChapterContent(book.book_id, catalogs[no - 1]._id).subscribe(object : ApiSubscriber<ChapterContentResp>() {
            override fun onSuccess(resp: ChapterContentResp?) {
                val content = resp?.result?.content
                if (BaseBean.isSuccess(resp?.code) && content != null) {
                    ChapterCacheUtils.saveChapterContent(book.book_id, no, content)
                    // The record counts the chapters whose file exists, for example 3 of 120, and
                    // stores that count with the catalog size.
                    BookCacheRecordManager.saveOrInsert(BookCacheRecord(book.book_id,
                            (1..catalogs.size).count { ChapterCacheUtils.getChapterFile(book.book_id, it).exists() }, catalogs.size))
                    // The reader may have moved on while the request ran; a late chapter is cached
                    // but not shown.
                    if (chapter == no) showText(no, content, pos)
                } else {
                    ToastUtils.show(resp?.message ?: "章节加载失败")
                }
            }

            override fun onFinish(success: Boolean, resp: ChapterContentResp?, e: Throwable?) {
                dismissLoading()
                // A transport error adds this toast; a server-side failure was already reported in
                // onSuccess.
                if (e != null) ToastUtils.show("章节加载失败，请检查网络")
            }
        })
    }

    private fun showText(no: Int, text: String, pos: Int) {
        chapterText = text
        tvContent.text = text
        // Posted so that the text's layout exists before its line positions are read; a null
        // layout scrolls to the top.
        mScrollView.post {
            val layout = tvContent.layout
            // The scroll y is the top of the offset's line plus the view's top padding. For
            // example, an offset on a line that starts at 400 px, with 16 px of padding, scrolls
            // to 416.
            mScrollView.scrollTo(0, if (layout == null) 0 else layout.getLineTop(layout.getLineForOffset(pos)) + tvContent.totalPaddingTop)
            // Saved after the scroll so that the stored start and end match what is now on screen.
            saveProgress()
        }
        // A pending speak request is used once, and only for the chapter it named.
        if (speakChapter == no) {
            speakChapter = 0
            speak(text)
        }
    }

    /**
     * Free as the catalog shows it: pay_type 0, the first book_hot_num chapters, pay_type 1 in free
     * mode or for a VIP, pay_type 2 once cached, or a chapter the user bought.
     */
    private fun isLocked(no: Int): Boolean {
        // The checks run in order and the first match frees the chapter. A null book_hot_num
        // counts as 0; with a value of 20, chapters 1 to 20 are free.
        if (book.pay_type == 0 || no <= (book.book_hot_num ?: 0)) return false
        if (book.pay_type == 1 && (ChannelInfo.isFreeMode() || UserSession.isVip())) return false
        if (book.pay_type == 2 && ChapterCacheUtils.getChapterContent(book.book_id, no).length > 10) return false
        val bought = AppCacheStore.getBuyChapterMap(BuyChapterBean::class.java)[book.book_id.toString()]
        // chapter_sets is a comma list of catalog _ids. For example, "101,102" frees the chapter
        // whose _id is 102, but only when asset_type is 1.
        return !(bought != null && bought.asset_type == 1 &&
                bought.chapter_sets?.split(",")?.contains(catalogs[no - 1]._id.toString()) == true)
    }

    /** Offers VIP or a coin recharge; nothing here unlocks the chapter. */
    private fun askToPay(no: Int) {
        // A chapter reached through a speak request gets the listen pay dialog instead, and the
        // request is dropped.
        if (speakChapter == no) {
            speakChapter = 0
            DialogUtils.showPayListenDialog(this, no, book)
            return
        }
        AlertDialog.Builder(this).setTitle("付费章节")
                .setMessage("第${no}章为付费章节，开通VIP或充值书币购买后即可阅读")
                .setPositiveButton("开通VIP") { _, _ -> VipActivity(this) }
                .setNegativeButton("充值书币") { _, _ -> CoinRechargeActivity(this, true) }
                .show()
    }

    /** Offset of the first shown character of the chapter text. */
    private fun shownStart(): Int {
        val layout = tvContent.layout ?: return 0
        // The line at the top of the viewport, measured in the text's own coordinates by removing
        // the top padding, gives the first visible offset.
        return layout.getLineStart(layout.getLineForVertical(mScrollView.scrollY - tvContent.totalPaddingTop))
    }

    private fun shownEnd(): Int {
        val layout = tvContent.layout ?: return 0
        // Works like shownStart, but for the line at the viewport's bottom edge.
        return layout.getLineEnd(layout.getLineForVertical(mScrollView.scrollY + mScrollView.height - tvContent.totalPaddingTop))
    }

    /** Saves the position and the book's history entry. */
    private fun saveProgress() {
        // Chapter 0 means there is no catalog yet, so there is nothing to save.
        if (chapter == 0) return
        BookReadScheduleManager.INSTANCE.saveReadProgress(BookReadScheduleBean(book.book_id, chapter, shownStart(), shownEnd()))
        // The history entry is stamped with the current time on every save, which happens after
        // each chapter is shown and on every pause.
        HistoryManager.saveOrUpdate(History(book.book_id, book.book_name, book.category_name, book.is_recommend,
                System.currentTimeMillis(), book.chapter_new_name, book.book_cover, book.pay_type, book.book_from_id))
    }

    override fun onPause() {
        super.onPause()
        saveProgress()
    }

    private fun showCatalog() {
        if (catalogs.isEmpty()) return
        // The dialog is built and wired once and then kept; each showing refreshes its data with
        // the current chapter.
        val dialog = catalogDialog ?: CatalogDialog(this).also {
            it.adapter.setItemClickListener { d, no ->
                d.dismiss()
                openChapter(no)
            }
            catalogDialog = it
        }
        dialog.adapter.setData(book, chapter, catalogs)
        dialog.showWithTitle(book.book_name)
    }

    /** "添加书签" first, then the book's bookmarks; a bookmark opens its chapter where it was made. */
    private fun showBookMarks() {
        val marks = BookMarkManager.INSTANCE.getBookMarks(book.book_id)
        val items = listOf("添加书签") + marks.map { "${it.title}：${it.desc}" }
        // Row 0 is the add item, so row k opens marks[k - 1]; for example, with two bookmarks, row
        // 2 opens the second one.
        AlertDialog.Builder(this).setTitle("书签").setItems(items.toTypedArray()) { _, which ->
            if (which == 0) addBookMark() else openChapter(marks[which - 1].chapter, marks[which - 1].bufBeginPos)
        }.show()
    }

    private fun addBookMark() {
        // Works only while chapter text is shown; a loading or locked chapter adds nothing.
        val text = chapterText ?: return
        val start = shownStart().coerceAtMost(text.length)
        // The bookmark text is up to 30 characters from the first shown offset, with surrounding
        // whitespace trimmed.
        val desc = text.substring(start).trim().take(30)
        // Duplicates are found by that text within the same book.
        if (BookMarkManager.INSTANCE.hasBookMark(book.book_id, desc)) {
            ToastUtils.show("书签已存在")
            return
        }
        BookMarkManager.INSTANCE.saveBookMark(BookMarkBean(book.book_id, chapter, catalogs[chapter - 1].chapter_name, desc, start, start + desc.length))
        ToastUtils.show("已添加书签")
    }

    /** The fonts of FontManager; a missing one is downloaded first. */
    private fun showFonts() {
        val fonts = FontManager.fontData()
        // Fonts not yet on disk get the download suffix, and the checked row is the index of the
        // selected font.
        val names = fonts.map { if (FontManager.getExist(it.key)) it.name else it.name + "（下载）" }
        AlertDialog.Builder(this).setTitle("字体")
                .setSingleChoiceItems(names.toTypedArray(), fonts.indexOfFirst { FontManager.getSelected(it.key) }) { d, which ->
                    d.dismiss()
                    if (FontManager.getExist(fonts[which].key)) applyFont(fonts[which].key) else downloadFont(fonts[which])
                }.show()
    }

    private fun applyFont(key: String) {
        FontManager.setCurrentFont(key)
        FontManager.loadFont(key) { tvContent.typeface = it }
    }

    private fun downloadFont(font: FontData) {
        ToastUtils.show("正在下载字体")
        // The blocking request runs on its own thread, and the result comes back on the UI thread.
        Thread {
            val file = ChapterCacheUtils.getFontFile(font.key)
            // Bytes go to a .part file that is renamed only after the copy succeeds, so a failed
            // download does not leave a partial file at the font path.
            val part = File(file.path + ".part")
            val ok = try {
                OkHttpClient().newCall(Request.Builder().url(font.url).build()).execute().use { resp ->
                    val body = resp.body()
                    // Success needs an HTTP success code, a body, more than 0 bytes copied and a
                    // successful rename.
                    resp.isSuccessful && body != null && part.outputStream().use { body.byteStream().copyTo(it) } > 0 && part.renameTo(file)
                }
            } catch (e: IOException) {
                // An IOException counts as a failure, like any other false result.
                false
            }
            runOnUiThread { if (ok) applyFont(font.key) else ToastUtils.show("字体下载失败") }
        }.start()
    }

    private fun showMoreMenu() {
        MoreMenuWindow(this, tvMore).addListener(object : MoreMenuWindow.Listener {
            override fun onFeedBack() {
                // With no chapter open, the feedback names chapter id 0.
                DialogUtils.showFeedbackDialog(this@ReadActivity, book.book_id, if (chapter > 0) catalogs[chapter - 1]._id else 0)
            }

            // MoreMenuWindow flips the auto-buy setting itself.
            override fun onAutoPay() {
            }

            override fun onBookIntro() {
                BookDetailActivity(this@ReadActivity, book.book_id, source)
            }
        }).show()
    }

    /** A chapter picked on the listen screen: the reader moves there and reads it aloud. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSpeak(event: SpeakEvent) {
        // Set before opening so that showText or askToPay sees it; for a cached chapter, speech
        // starts within this call.
        speakChapter = event.chapter
        openChapter(event.chapter)
    }

    private fun speak(text: String) {
        if (ttsReady) {
            speakNow(text)
            return
        }
        pendingSpeech = text
        // The engine is made only once. Its init callback runs later, and a failed init clears the
        // engine so the next speak tries again.
        if (tts == null) tts = TextToSpeech(this) { status ->
            ttsReady = status == TextToSpeech.SUCCESS
            val pending = pendingSpeech
            pendingSpeech = null
            if (!ttsReady) {
                tts = null
                ToastUtils.show("朗读不可用")
            } else if (pending != null) {
                speakNow(pending)
            }
        }
    }

    /** Paragraph by paragraph, each within the engine's input limit. */
    private fun speakNow(text: String) {
        val engine = tts ?: return
        engine.stop()
        // Lines are split, blank ones are dropped and long ones are cut to the engine's limit.
        // QUEUE_ADD keeps the parts in order, with ids such as chapter5-0 and chapter5-1.
        text.split("\n").filter { it.isNotBlank() }.flatMap { it.chunked(TextToSpeech.getMaxSpeechInputLength()) }
                .forEachIndexed { i, part -> engine.speak(part, TextToSpeech.QUEUE_ADD, null, "chapter$chapter-$i") }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloseRead(event: CloseBookReadEvent) {
        finish()
    }

    /** Leaving: a book on the shelf closes at once, otherwise the user is offered to shelve it. */
    override fun onBackPressed() {
        // Whole minutes since the activity opened, rounded down: 150 seconds gives 2.
        val minutes = ((System.currentTimeMillis() - openedAt) / 60000).toInt()
        // super is not called, so the dialog decides how the activity closes.
        DialogUtils.showClosseReadDialog(this, book, source, minutes, 0)
    }

    override fun onDestroy() {
        // Releases the speech engine if one was made.
        tts?.shutdown()
        super.onDestroy()
    }

    /** The shelf's way in: the reader at the saved position. */
    object Launcher {
        fun start(context: Context, book: Books.Book, source: String) {
            open(context, book, RESUME, source)
        }
    }

    /** Every way in builds the one intent of open(): chapter -1 (latest), 1..n, or RESUME (the saved position). */
    companion object {
        private const val EXTRA_BOOK = "book"
        private const val EXTRA_CHAPTER = "chapter"
        private const val EXTRA_SOURCE = "source"
        private const val RESUME = 0

        fun start(activity: Activity, book: Books.Book?, chapter: Int, source: String) {
            // A null book opens nothing.
            if (book != null) open(activity, book, chapter, source)
        }

        fun startRead(activity: Activity, book: Books.Book, source: String) {
            open(activity, book, RESUME, source)
        }

        fun launch(activity: Activity, book: Books.Book, source: String) {
            open(activity, book, RESUME, source)
        }

        private fun open(context: Context, book: Books.Book, chapter: Int, source: String) {
            val intent = Intent(context, ReadActivity::class.java)
                    .putExtra(EXTRA_BOOK, Gson().toJson(book))
                    .putExtra(EXTRA_CHAPTER, chapter)
                    .putExtra(EXTRA_SOURCE, source)
            // Starting an activity from a context that is not an activity needs the new-task flag.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
