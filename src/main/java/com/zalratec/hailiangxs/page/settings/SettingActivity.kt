/*
 * Reads and writes three things: the notify flag in AppCacheStore, the chapter cache under
 * Constant.PATH_BOOK, and the login held by AppCacheStore and UserSession. The cache size label is
 * recomputed from the files on disk each time it is shown, at start and after clearing. Logging
 * out swaps the account for a device login and then tells other pages over EventBus.
 */
package com.zalratec.hailiangxs.page.settings

import android.app.Activity
import android.content.Intent
import android.text.format.Formatter
import android.view.View
import com.bytedance.bdtracker.AppCacheStore
import com.bytedance.bdtracker.BookCacheRecordManager
import com.bytedance.bdtracker.UserSession
import com.bytedance.bdtracker.ApiSubscriber
import com.zalratec.hailiangxs.BaseActivity
import com.zalratec.hailiangxs.Constant
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.api.ApiClient
import com.zalratec.hailiangxs.bean.LoginBean
import com.zalratec.hailiangxs.bean.LoginInOrOutEvent
import com.zalratec.hailiangxs.bean.LoginResp
import com.zalratec.hailiangxs.utils.ChapterCacheUtils
import com.zalratec.hailiangxs.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_setting.*
import org.greenrobot.eventbus.EventBus
import java.io.File

/** Settings: the notification switch, clearing the chapter cache, logging out. */
class SettingActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_setting

    override fun configViews() {
        title_bar.setOnClickLeftListener { finish() }
        // The switch is set before its listener is attached, so showing the stored value doesn't
        // write it back.
        sw_notify.isChecked = AppCacheStore.isSettingNotify()
        sw_notify.setOnCheckedChangeListener { _, isChecked -> AppCacheStore.setSettingNotify(isChecked) }
        ll_clear_cache.setOnClickListener {
            // Each cached book's record goes through BookCacheRecordManager first; then the whole
            // book directory is removed.
            BookCacheRecordManager.getBookCacheInfos().forEach { BookCacheRecordManager.deleteCachedBook(it.bookId) }
            ChapterCacheUtils.deleteDir(File(Constant.PATH_BOOK))
            showCacheSize()
            ToastUtils.show(this, "缓存已清除")
        }
        // A device user has no account to log out of.
        btn_logout.visibility = if (UserSession.getLoginInfo().is_device == 0) View.VISIBLE else View.GONE
        btn_logout.setOnClickListener { logout() }
    }

    override fun initDatas() {
        showCacheSize()
    }

    private fun showCacheSize() {
        // Sums the byte length of every file under the directory, nested ones too; a missing
        // directory gives 0.
        val size = File(Constant.PATH_BOOK).walk().filter { it.isFile }.sumOf { it.length() }
        tv_cache_size.text = Formatter.formatFileSize(this, size)
    }

    /**
     * Ends the account's session and goes on as a device user, as the app does at its first start;
     * LoginInOrOutEvent(false) makes the pages fetch that user.
     */
    private fun logout() {
        // The token and login info are cleared before the login call, so the request, made with an
        // empty map, carries no account.
        AppCacheStore.setUserToken("")
        AppCacheStore.saveLoginInfo(LoginBean())
        ApiClient.getInstance().login(hashMapOf()).subscribe(object : ApiSubscriber<LoginResp>() {
            override fun onFinish(success: Boolean, t: LoginResp?, e: Throwable?) {
                if (success) UserSession.saveLoginInfo(t?.result)
                // The event and finish happen even when the login fails, which leaves the stored
                // login empty.
                EventBus.getDefault().post(LoginInOrOutEvent(false))
                finish()
            }
        })
    }

    override fun getPageName(): String = "设置"

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, SettingActivity::class.java))
            activity.overridePendingTransition(R.anim.in_from_right, R.anim.stay_300)
        }
    }
}
