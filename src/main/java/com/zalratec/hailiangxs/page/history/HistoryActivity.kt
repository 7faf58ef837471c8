/*
 * Shows the locally stored reading history as a list and lets the user reopen entries, add them to
 * the bookshelf, or delete them. Each onResume reads the records from HistoryManager on an io
 * thread. The main thread then hands the shared historyData list to HistoryAdapter, and joinShujia
 * marks which entries are already on the bookshelf. Tapping an item opens the reader from local
 * catalogs, or fetches the book info over the network first when none exist. Deleting one entry or
 * all entries soft-deletes through HistoryManager and shows the empty-state view once nothing is
 * left, and updateCollectView repeats the bookshelf marking whenever an UpdateShuJiaEvent is
 * delivered.
 */
package com.zalratec.hailiangxs.page.history

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.blankj.utilcode.util.LogUtils
import com.bytedance.bdtracker.BookCatalogManager
import com.bytedance.bdtracker.HistoryManager
import com.bytedance.bdtracker.AppCacheStore
import com.bytedance.bdtracker.ApiSubscriber
import com.zalratec.hailiangxs.BaseActivity
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.XsApp
import com.zalratec.hailiangxs.api.ApiClient
import com.zalratec.hailiangxs.bean.BookResp
import com.zalratec.hailiangxs.bean.Books
import com.zalratec.hailiangxs.bean.BuyChapterBean
import com.zalratec.hailiangxs.bean.History
import com.zalratec.hailiangxs.bean.UpdateShuJiaEvent
import com.zalratec.hailiangxs.bean.support.ChangeTabEvent
import com.zalratec.hailiangxs.commonViews.TitleView
import com.zalratec.hailiangxs.page.read.ReadActivity
import com.zalratec.hailiangxs.utils.AbTestUtils
import com.zalratec.hailiangxs.utils.DialogUtils
import com.zalratec.hailiangxs.utils.ExposureUtils
import kotlinx.android.synthetic.main.activity_history.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.functions.Func1
import rx.schedulers.Schedulers

class HistoryActivity : BaseActivity() {
    private var mHistoryAdapter: HistoryAdapter? = null
    /**
     * Set to an empty list in configViews, then replaced by loadFromLocal on every resume; the !!
     * uses below depend on configViews having run first.
     */
    private var historyData: MutableList<History>? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_history
    }

    override fun configViews() {
        mTitleView.setOnClickLeftListener(object : TitleView.OnClickLeftListener {
            override fun onClickLeft() {
                finish()
            }
        })
        // The right title button deletes only after the user confirms, and the dialog closes right
        // after deleteAll starts its background work.
        mTitleView.setOnClickRightListener(object : TitleView.OnClickRightListener {
            override fun onClickRight() {
                DialogUtils.showCommonDialog(this@HistoryActivity, "删除提示", "确认删除全部历史？", DialogInterface.OnClickListener { di, _ ->
                    deleteAll()
                    di.dismiss()
                })
            }
        })
        historyData = ArrayList()
        mHistoryAdapter = HistoryAdapter(this)
        mHistoryRv.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mHistoryRv.adapter = mHistoryAdapter
        // A tap resolves the History row and opens ReadActivity by one of two routes, depending on
        // whether catalogs exist locally for its book_id.
        mHistoryAdapter?.setOnItemClickListener { adapter, _, position ->
            val history = adapter.data[position] as History
            val bookCatalogs = BookCatalogManager.getInstance().getCatalogs(history.book_id!!)
            // A non-empty lookup opens the reader with the first entry from getRecognizeUserMap whose book_id
            // matches. If no entry matches, nothing opens.
            if (!bookCatalogs.isEmpty()) {
                val recognizeUserMap = AppCacheStore.getRecognizeUserMap(Books.Book::class.java)
                for (key in recognizeUserMap.keys) {
                    val book = recognizeUserMap[key]
                    if (book != null && history.book_id!! == book.book_id) {
                        ReadActivity.launch(this@HistoryActivity, book, ExposureUtils.getReadSource())
                        break
                    }
                }
            } else {
                // Without local catalogs the book is fetched by id; the loading indicator shown
                // here is hidden again in onFinish.
                history.book_id?.let { bookId ->
                    showLoading()
                    ApiClient.getInstance().getBookInfo(bookId).subscribe(object : ApiSubscriber<BookResp>() {
                        override fun onSuccess(result: BookResp?) {
                            super.onSuccess(result)
                            // A null response or a null result.result opens nothing, and the only
                            // visible effect is the loading indicator being cleared by onFinish.
                            if (result != null) {
                                val bean = result.result
                                if (bean != null) {
                                    val buyChapterMap = AppCacheStore.getBuyChapterMap(BuyChapterBean::class.java)
                                    // The key is the book_id as a string, so an earlier entry for
                                    // the same book is replaced before the map is handed back to
                                    // saveBuyChapterMap.
                                    buyChapterMap["${bean.book_id}"] = bean.user_book_chapter_list
                                    AppCacheStore.saveBuyChapterMap(buyChapterMap)
                                    LogUtils.e("ChapterMap$buyChapterMap", AppCacheStore.getBuyChapterMap(BuyChapterBean::class.java))
                                    ReadActivity.launch(this@HistoryActivity, bean, ExposureUtils.getReadSource())
                                }
                            }
                        }

                        override fun onFinish(success: Boolean, result: BookResp?, throwable: Throwable?) {
                            super.onFinish(success, result, throwable)
                            hideLoading()
                        }
                    })
                }
            }
        }
        // A long press asks for confirmation, soft-deletes the record by book_id, removes the same
        // position from historyData and refreshes; returning true reports the long press as
        // handled.
        mHistoryAdapter?.setOnItemLongClickListener { adapter, view, position ->
            val history = adapter.data?.get(position) as History
            DialogUtils.showCommonDialog(this@HistoryActivity, "删除提示", "确认删除本条阅读记录？", DialogInterface.OnClickListener { di, _ ->
                HistoryManager.softDelete(history.book_id)
                historyData!!.removeAt(position)
                mHistoryAdapter?.notifyDataSetChanged()
                di.dismiss()
                // When the last row is removed, the empty-state view is shown.
                if (adapter.data.size == 0) {
                    showNoHistoryData()
                }
            })
            true
        }
        // Only the tvDetail child reacts. It builds a Books.Book from the row and calls
        // AbTestUtils.readBook unless getShujiaBooks already contains that book.
        mHistoryAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val history = adapter.data[position] as History
            if (view.id == R.id.tvDetail) {
                val book = Books.Book()
                book.book_name = history.book_name
                book.book_id = history.book_id!!
                book.category_name = history.cate_name
                book.is_recommend = history.is_recommend()!!
                book.read_time = history.read_time!!
                book.chapter_new_name = history.chapter_new_name
                book.book_cover = history.cover
                book.pay_type = history.pay_type
                // A missing book_from_id becomes 0L (null -> 0L), the same mapping joinShujia
                // uses, so both build a Book from a History in the same way.
                book.book_from_id = history.book_from_id ?: 0L
                LogUtils.e(history.chapter_new_name, history.is_recommend(), history.cover, "pay_type: ${history.pay_type}")
                if (!XsApp.getInstance().getShujiaBooks().contains(book)) AbTestUtils.readBook(this@HistoryActivity, book, "")
            }
        }
    }

    /**
     * Data is loaded in onResume instead, so the list is re-read each time the page comes back to
     * the foreground.
     */
    override fun initDatas() {
    }

    override fun onResume() {
        super.onResume()
        loadFromLocal()
    }

    /**
     * 从本地加载历史数据
     */
    private fun loadFromLocal() {
        // just(null) only triggers the map; the HistoryManager read runs on Schedulers.io() and
        // stores its result in historyData as a side effect, and the main-thread subscriber then
        // reads that field.
        showLoading()
        Observable.just(null)
                .map(Func1<Void?, Unit> {
                    historyData = HistoryManager.getAll() as MutableList<History>
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Action1<Unit> {
                    override fun call(t: Unit?) {
                        hideLoading()
                        // hideLoading runs first either way; a non-empty list goes to the adapter
                        // and gets bookshelf flags, and an empty one shows the empty state.
                        if (historyData!!.size > 0) {
                            mHistoryAdapter?.setNewData(historyData!!)
                            joinShujia()
                        } else {
                            showNoHistoryData()
                        }
                    }
                })
    }

    /**
     * 删除全部历史记录
     */
    fun deleteAll() {
        // ClearHistoryFunc soft-deletes all rows off the main thread; afterwards the
        // recognize-user map is replaced by an empty HashMap, which also empties the lookup the
        // item click uses to find a Book.
        showLoading()
        Observable.just(null)
                .map(ClearHistoryFunc)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Action1<Unit> {
                    override fun call(t: Unit?) {
                        AppCacheStore.saveRecognizeUserMap(HashMap<String, Books.Book>())
                        hideLoading()
                        showNoHistoryData()
                    }
                })
    }

    /**
     * 无历史记录
     */
    fun showNoHistoryData() {
        // Hiding the right title button removes the delete-all entry point while there is nothing
        // to delete; the lines after it set the empty-state texts and background.
        mTitleView.setRightVisible(false)
        mNoNetContainer.visibility = View.VISIBLE
        tvTips.text = "您还没有看过书籍"
        tvbutton.text = "去看书>"
        tvbg.setBackgroundResource(R.drawable.no_record_bg)
        // The button posts ChangeTabEvent(2) on the default EventBus and then closes this page.
        tvbutton.setOnClickListener { v ->
            EventBus.getDefault().post(ChangeTabEvent(2))
            finish()
        }
    }

    /**
     * Pairs with invoke: invoke slides the page in from the right, and this exit animation slides
     * it out to the right.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.stay_300, R.anim.out_to_right)
    }

    override fun getPageName(): String {
        return "阅读历史页面"
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateCollectView(event: UpdateShuJiaEvent?) {
        joinShujia()
    }

    /**
     * For each History a Books.Book is assembled with the same fields as in the tvDetail handler,
     * and jsonReader records whether getShujiaBooks contains it; a single notifyDataSetChanged
     * after the loop redraws all rows.
     */
    fun joinShujia() {
        for (i in historyData!!) {
            val book = Books.Book()
            book.book_name = i.book_name
            book.book_id = i.book_id!!
            book.category_name = i.cate_name
            book.book_cover = i.cover
            book.is_recommend = i.is_recommend()!!
            book.read_time = i.read_time!!
            book.chapter_new_name = i.chapter_new_name
            book.pay_type = i.pay_type
            book.book_from_id = i.book_from_id ?: 0L
            i.jsonReader = XsApp.getInstance().getShujiaBooks().contains(book)
        }
        mHistoryAdapter?.notifyDataSetChanged()
    }

    companion object {
        /**
         * A null context does nothing; an Activity is required because overridePendingTransition
         * is called on it.
         */
        fun invoke(context: Activity?) {
            context?.apply {
                startActivity(Intent(context, HistoryActivity::class.java))
                overridePendingTransition(R.anim.in_from_right, R.anim.stay_300)
            }
        }
    }
}
