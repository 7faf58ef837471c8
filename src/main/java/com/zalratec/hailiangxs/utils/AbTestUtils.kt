/*
 * Gathers small helpers that pages call statically: AB values read from string resources, ad beans
 * looked up in XsApp's ad table, count and time formatting, and shelf and reading shortcuts.
 * Several functions forward to one another, such as getAdConfig to getAdBean and getString and
 * getUrl to getResString. Behavior changes therefore belong in the last function of each chain.
 * The only state is the openingPush flag. Shelf changes go through the server, XsApp's shelf list,
 * AppCacheStore and an UpdateShuJiaEvent.
 */
package com.zalratec.hailiangxs.utils

import android.app.Activity
import android.content.Context
import android.support.annotation.StringRes
import android.support.v4.app.NotificationManagerCompat
import android.view.View
import android.widget.ImageView
import com.bytedance.bdtracker.AppCacheStore
import com.bytedance.bdtracker.HistoryManager
import com.bytedance.bdtracker.ApiSubscriber
import com.zalratec.hailiangxs.Constant
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.XsApp
import com.zalratec.hailiangxs.api.BookApi
import com.zalratec.hailiangxs.bean.AdInfoResp
import com.zalratec.hailiangxs.bean.BaseBean
import com.zalratec.hailiangxs.bean.Books
import com.zalratec.hailiangxs.bean.HistoryResp
import com.zalratec.hailiangxs.bean.UpdateShuJiaEvent
import com.zalratec.hailiangxs.page.read.ReadActivity
import org.greenrobot.eventbus.EventBus
import java.util.Locale

/**
 * AB values, ad beans and the small shelf, read and format helpers. Callers reach the companion
 * both as AbTestUtils.x() and as AbTestUtils.AbTestKeys.x().
 */
class AbTestUtils {

    companion object AbTestKeys {

        /** Set before the user is sent to the system notification settings; read on return. */
        private var openingPush = false

        /** An AB value: the string resource holds the value this build runs. */
        fun getValue(@StringRes key: Int): String = getResString(key)

        fun getAbTestType(): String = getValue(R.string.ab_test_type)

        fun getDetailStyle(): String = getValue(R.string.detail_style)

        /** The first ad bean configured for the position, or null when there is none. */
        fun getAdBean(key: String): AdInfoResp.AdBean? =
                XsApp.getInstance().mAdInfoResult?.get(key)?.firstOrNull()

        fun getAdConfig(key: String): AdInfoResp.AdBean? = getAdBean(key)

        /** The SDK code id of the position's ad slot, "" when the position has no ad. */
        fun getAdCodeId(key: String): String = getAdBean(key)?.code_id ?: ""

        /** A response succeeded: the app's one rule, BaseBean.isSuccess. */
        fun isSuccess(code: Any?): Boolean = BaseBean.isSuccess(code)

        fun isSuccessCode(code: Any?): Boolean = isSuccess(code)

        fun getResString(@StringRes id: Int): String = XsApp.getInstance().getString(id)

        fun getString(@StringRes id: Int): String = getResString(id)

        fun getUrl(@StringRes id: Int): String = getResString(id)

        fun getAppId(): String = XsApp.getInstance().packageName

        /** Counts of ten thousand and more are shown in 万, e.g. "123456" gives "12.3万". */
        fun formatCount(count: String): String {
            val n = count.toLongOrNull() ?: return count
            // "9999" stays as it is, and "25000" becomes 2.5万. Text that isn't a whole number
            // comes back unchanged, and the decimal separator follows the default locale.
            return if (n >= 10000) String.format(Locale.getDefault(), "%.1f万", n / 10000f) else count
        }

        /** How long ago a time (Unix seconds) was, e.g. "3小时前"; older than 30 days gives the date. */
        fun formatTime(time: Long?): String {
            if (time == null || time <= 0L) return ""
            // diff is in seconds; a time in the future gives a negative diff and so "刚刚".
            val diff = System.currentTimeMillis() / 1000 - time
            return when {
                diff < 60 -> "刚刚"
                // Integer division rounds down: 150 seconds ago gives 2分钟前, and 86399 seconds
                // gives 23小时前.
                diff < 3600 -> "${diff / 60}分钟前"
                diff < 86400 -> "${diff / 3600}小时前"
                // The boundary is 2,592,000 seconds; anything older goes to DateUtils.formatDate.
                diff < 86400L * 30 -> "${diff / 86400}天前"
                else -> DateUtils.formatDate(time)
            }
        }

        /** The free tag shows for free books (pay_type 0) only. */
        fun setFreeTag(view: ImageView, payType: Int?) {
            // A null pay type hides the tag.
            view.visibility = if (payType == 0) View.VISIBLE else View.GONE
        }

        /**
         * Only ASCII digits count, so "-1", "1.5" and "" all give false.
         */
        fun isNumber(str: String): Boolean = str.isNotEmpty() && str.all { it in '0'..'9' }

        fun isOpeningPush(): Boolean = openingPush

        fun setOpeningPush(opening: Boolean) {
            openingPush = opening
        }

        fun isNotificationEnabled(context: Context): Boolean =
                NotificationManagerCompat.from(context).areNotificationsEnabled()

        /** Sends the local reading-history changes to the server when the app leaves the screen. */
        fun onAppBackground() {
            HistoryManager.syncWithServer(HistoryManager.getNew(), HistoryManager.getDeleted())
                    .subscribe(object : ApiSubscriber<HistoryResp>() {})
        }

        /** Where the shelf recommendation picture is kept. */
        fun getShujiaPicPath(): String = Constant.PATH_DATA + "shujia_pic.png"

        /**
         * Adds the book to the user's shelf on the server; on success also to the local shelf
         * list and its cache, then tells the pages that show the shelf.
         */
        fun addToShelf(activity: Activity, book: Books.Book?, source: String) {
            // A null book does nothing: no request and no toast.
            if (book == null) return
            BookApi.getInstance().addShuJia(book.book_id, source).subscribe(object : ApiSubscriber<BaseBean>() {
                override fun onSuccess(t: BaseBean?) {
                    if (isSuccess(t?.code)) {
                        val list = XsApp.getInstance().shuJiaList
                        // The book goes to the front of XsApp's shelf list, and then the whole
                        // list is saved, so the cache matches memory.
                        list.add(0, book)
                        AppCacheStore.saveShujiaBooks(list)
                        EventBus.getDefault().post(UpdateShuJiaEvent())
                        ToastUtils.show(activity, "已加入书架")
                    } else {
                        // A refused request shows the server's message.
                        ToastUtils.show(activity, t?.message)
                    }
                }
            })
        }

        fun readBook(activity: Activity, book: Books.Book, source: String) {
            ReadActivity.Launcher.start(activity, book, source)
        }

        /** Recommendations leave out books on the shelf and books whose recommendation was tapped. */
        fun filterRecommendBooks(books: List<Books.Book>): List<Books.Book> {
            val shelf = XsApp.getInstance().shuJiaList
            // Shelf membership uses the list's contains, so Books.Book equality decides what
            // counts as on the shelf.
            return books.filter { !shelf.contains(it) && !AppCacheStore.isBookRecommendClicked(it.book_id) }
        }
    }
}
