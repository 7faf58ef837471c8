/*
 * Shows two word lists, hot words and search history, and switches to a result list when a search
 * answers. Every way into a search goes through search: the button, a tapped hot word or a tapped
 * history word. It records the word in history before it asks BookApi. Hot words come from
 * AppCacheStore first and are replaced when the server answers. ll_words and lv_result take turns
 * being visible, and back swaps them back.
 */
package com.zalratec.hailiangxs.page.search

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import com.bytedance.bdtracker.AppCacheStore
import com.bytedance.bdtracker.ApiSubscriber
import com.zalratec.hailiangxs.BaseActivity
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.api.BookApi
import com.zalratec.hailiangxs.bean.MultiBooksResp
import com.zalratec.hailiangxs.bean.WordsResp
import com.zalratec.hailiangxs.page.detail.BookDetailActivity
import com.zalratec.hailiangxs.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_search.*

/** Searches books: hot words and the search history to pick from, the found books open their detail page. */
class SearchActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_search

    override fun configViews() {
        title_bar.setOnClickLeftListener { onBackPressed() }
        btn_search.setOnClickListener { search(et_search.text.toString().trim()) }
        tv_clear_history.setOnClickListener {
            AppCacheStore.clearSearchHistory()
            showWords(lv_history, AppCacheStore.getSearchHistory())
        }
        lv_hot.setOnItemClickListener { parent, _, position, _ -> search(parent.getItemAtPosition(position) as String) }
        lv_history.setOnItemClickListener { parent, _, position, _ -> search(parent.getItemAtPosition(position) as String) }
    }

    override fun initDatas() {
        // Cached hot words show at once, so the list isn't empty while the request runs; a null
        // cache gives an empty list.
        showWords(lv_hot, AppCacheStore.getSearchHot()?.result.orEmpty())
        showWords(lv_history, AppCacheStore.getSearchHistory())
        BookApi.getInstance().getSearchHot().subscribe(object : ApiSubscriber<WordsResp>() {
            override fun onFinish(success: Boolean, t: WordsResp?, e: Throwable?) {
                // On failure the cached words stay on screen and the cache is left as it was.
                if (!success || t == null) return
                AppCacheStore.saveSearchHot(t)
                showWords(lv_hot, t.result.orEmpty())
            }
        })
    }

    private fun showWords(list: ListView, words: List<String>) {
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, words)
    }

    private fun search(keyword: String) {
        if (keyword.isEmpty()) {
            ToastUtils.show(this, "请输入书名或作者")
            return
        }
        // A tapped word is put in the box, so the box matches what was searched.
        et_search.setText(keyword)
        AppCacheStore.addSearchHistory(keyword)
        // History is refreshed right away, before the server answers.
        showWords(lv_history, AppCacheStore.getSearchHistory())
        BookApi.getInstance().searchBooks(keyword).subscribe(object : ApiSubscriber<MultiBooksResp>() {
            override fun onFinish(success: Boolean, t: MultiBooksResp?, e: Throwable?) {
                val books = t?.result.orEmpty()
                // An empty result gets a toast. It is a no-results message when the call
                // succeeded, otherwise the server's message or a generic retry message.
                if (books.isEmpty()) ToastUtils.show(this@SearchActivity, if (success) "没有找到相关书籍" else t?.message ?: "搜索失败，请稍后再试")
                // The result panel is shown even when it is empty, so back is then needed to
                // return to the words.
                ll_words.visibility = View.GONE
                lv_result.visibility = View.VISIBLE
                lv_result.adapter = ArrayAdapter(this@SearchActivity, android.R.layout.simple_list_item_1,
                    books.map { "${it.book_name.orEmpty()}  ${it.author_name.orEmpty()}" })
                // Taps index the books list captured from this answer, whose order matches the
                // labels above.
                lv_result.setOnItemClickListener { _, _, position, _ -> BookDetailActivity(this@SearchActivity, books[position].book_id) }
            }
        })
    }

    /** From the found books, back returns to the words. */
    override fun onBackPressed() {
        if (lv_result.visibility == View.VISIBLE) {
            lv_result.visibility = View.GONE
            ll_words.visibility = View.VISIBLE
        } else {
            super.onBackPressed()
        }
    }

    override fun getPageName(): String = "搜索"

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, SearchActivity::class.java))
            activity.overridePendingTransition(R.anim.in_from_right, R.anim.stay_300)
        }
    }
}
