/*
 * Lists the shelf held by XsApp as checkable rows and keeps a snapshot of it in books, so row
 * positions map to books. Switching the mode saves it in AppCacheStore and posts UpdateShuJiaEvent
 * at once. Deleting sends the checked ids to the server; only on success does it remove them from
 * the app list and the stored copy, post the same event and rebuild the rows.
 */
package com.zalratec.hailiangxs.page.bookshelfedit

import android.app.Activity
import android.content.Intent
import android.widget.ArrayAdapter
import com.bytedance.bdtracker.AppCacheStore
import com.bytedance.bdtracker.ApiSubscriber
import com.zalratec.hailiangxs.BaseActivity
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.XsApp
import com.zalratec.hailiangxs.api.BookApi
import com.zalratec.hailiangxs.bean.BaseBean
import com.zalratec.hailiangxs.bean.Books
import com.zalratec.hailiangxs.bean.UpdateShuJiaEvent
import com.zalratec.hailiangxs.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_book_shelf_edit.*
import org.greenrobot.eventbus.EventBus

/** Edits the shelf: the checked books are taken off it, and its rows switch between list and grid. */
class BookShelfEditActivity : BaseActivity() {

    private var books: List<Books.Book> = emptyList()

    override fun getLayoutId(): Int = R.layout.activity_book_shelf_edit

    override fun configViews() {
        title_bar.setOnClickLeftListener { finish() }
        // Any stored mode other than "list", including a missing one, shows grid as checked.
        if (AppCacheStore.getShelfMode() == "list") rb_list.isChecked = true else rb_grid.isChecked = true
        // The listener is attached after the initial check, so restoring the saved mode neither
        // saves nor posts anything.
        rg_mode.setOnCheckedChangeListener { _, checkedId ->
            AppCacheStore.setShelfMode(if (checkedId == R.id.rb_list) "list" else "grid")
            EventBus.getDefault().post(UpdateShuJiaEvent())
        }
        btn_delete.setOnClickListener { deleteChecked() }
    }

    override fun initDatas() {
        showBooks()
    }

    private fun showBooks() {
        // toList makes a new list, so books keeps the order the rows were built from even if the
        // app list is later replaced.
        books = XsApp.getInstance().shuJiaList.toList()
        lv_books.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_multiple_choice, books.map { it.book_name.orEmpty() })
    }

    private fun deleteChecked() {
        // Row i maps to books[i], which holds because the adapter is built from the same snapshot.
        val checked = books.filterIndexed { i, _ -> lv_books.isItemChecked(i) }
        if (checked.isEmpty()) {
            ToastUtils.show(this, "请选择要删除的书籍")
            return
        }
        // The ids go as one comma-joined string: books 12 and 40 send "12,40".
        BookApi.getInstance().deleteShuJia(checked.joinToString(",") { it.book_id.toString() })
            .subscribe(object : ApiSubscriber<BaseBean>() {
                override fun onFinish(success: Boolean, t: BaseBean?, e: Throwable?) {
                    if (!success) {
                        ToastUtils.show(this@BookShelfEditActivity, t?.message ?: "删除失败，请稍后再试")
                        return
                    }
                    // minus removes every element equal to a checked book, and the result replaces
                    // both the app list and the stored copy.
                    val left = XsApp.getInstance().shuJiaList - checked
                    XsApp.getInstance().shuJiaList = left
                    AppCacheStore.saveShujiaBooks(left)
                    EventBus.getDefault().post(UpdateShuJiaEvent())
                    showBooks()
                }
            })
    }

    override fun getPageName(): String = "书架编辑"

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, BookShelfEditActivity::class.java))
            activity.overridePendingTransition(R.anim.in_from_right, R.anim.stay_300)
        }
    }
}
