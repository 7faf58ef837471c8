/*
 * Defines the push type codes and applies parsed push payloads. updateShuJia reacts to a received
 * push by marking a shelf book as updated or by raising a stored notification flag.
 * openNotification handles a tapped push by saving its id, jump URL and title into this object's
 * mutable fields and then opening the matching screen. Those fields are process-wide state that
 * each call to openNotification overwrites. When MainActivity is not in the activity stack,
 * SplashActivity is started with the type instead.
 */
package com.zalratec.hailiangxs.page.push

import android.app.Activity
import android.content.Context
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.bytedance.bdtracker.EventPoster
import com.bytedance.bdtracker.AppCacheStore
import com.zalratec.hailiangxs.XsApp
import com.zalratec.hailiangxs.bean.Books
import com.zalratec.hailiangxs.bean.PushBean
import com.zalratec.hailiangxs.bean.support.ChangeTabEvent
import com.zalratec.hailiangxs.page.detail.BookDetailActivity
import com.zalratec.hailiangxs.page.feedback.FeedbackListActivity
import com.zalratec.hailiangxs.page.main.MainActivity
import com.zalratec.hailiangxs.page.splash.SplashActivity
import com.zalratec.hailiangxs.page.website.WebsiteActivity
import com.zalratec.hailiangxs.utils.ExposureUtils
import com.zalratec.hailiangxs.utils.StatUtils
import org.greenrobot.eventbus.EventBus

object PushUtils {
    const val TYPE_COUPONS = ""
    //2书架消息
    const val TYPE_MESSAGE = "2"
    //3福利消息
    const val TYPE_FULI = "3"
    //5反馈
    const val TYPE_FEEDBACK = "5"
    //7H5
    const val TYPE_H5 = "7"
    //8新书上架
    const val TYPE_NEW_BOOK = "8"
    /**
     * Type "10" is handled only in updateShuJia, which forwards the content and stores notify flag
     * 10.
     */
    const val TYPE_UPDATE_BOOK = "10"

    //推送跳到H5的url
    var push_jump_url = ""
    //推送跳转ID
    var push_id: String = "0"
    //推送标题
    var push_title = ""

    /**
     * Each type has its own branch. An unknown type, or a shelf message whose id matches no book,
     * changes nothing.
     */
    fun updateShuJia(pushBean: PushBean) {
        LogUtils.e("pushBean$pushBean")
        if (TYPE_MESSAGE == pushBean.type) { //书架消息
            if (pushBean.id.isNotEmpty()) {
                var list: List<Books.Book> = XsApp.getInstance().shuJiaList
                // An empty in-memory shelf is reloaded from AppCacheStore and stored back on the
                // app instance before the search.
                if (list.isEmpty()) {
                    val shuJiaList: List<Books.Book>? = AppCacheStore.getShujiaBooks()
                    if (shuJiaList != null && shuJiaList.isNotEmpty()) {
                        XsApp.getInstance().shuJiaList = shuJiaList
                        list = XsApp.getInstance().shuJiaList
                    }
                }
                for (i in list.indices) {
                    // Matches by the book id's text form, so a book_id of 42 matches an id of
                    // "42". Only the first match is updated, saved and announced before the method
                    // returns.
                    if (list[i].book_id.toString() == pushBean.id) {
                        list[i].has_new = 1
                        if (pushBean.chapter_name.isNotEmpty()) {
                            list[i].chapter_new_name = pushBean.chapter_name
                        }
                        AppCacheStore.saveShujiaBooks(XsApp.getInstance().shuJiaList)
                        EventPoster.postUpdateBookFlag()
                        return
                    }
                }
            }
        } else if (TYPE_FEEDBACK == pushBean.type) { //5 反馈
            // The feedback and new-book types both post and persist a flag under their numeric
            // code, 5 or 8.
            EventPoster.postFeedbackFlag(5, true)
            AppCacheStore.setFeedbackNotify(5, true)
        } else if (TYPE_NEW_BOOK == pushBean.type) {
            EventPoster.postFeedbackFlag(8, true)
            AppCacheStore.setFeedbackNotify(8, true)
        } else if (TYPE_UPDATE_BOOK == pushBean.type) {
            EventPoster.postCouponsPush(pushBean.content)
            AppCacheStore.setFeedbackNotify(10, true)
        } else if (TYPE_FULI == pushBean.type) { //3 福利消息
            LogUtils.e("push_type=3")
            EventPoster.postPushMessage(pushBean)
        }

    }

    fun openNotification(context: Context, pushBean: PushBean) {
        push_id = pushBean.id
        push_jump_url = pushBean.jump_url
        push_title = pushBean.title
        LogUtils.e("openNotification")
        // Navigation goes straight to a screen only when MainActivity is already in the stack, so
        // back navigation lands in the main screen.
        val isRunMain = ActivityUtils.isActivityExistsInStack(MainActivity::class.java)
        LogUtils.e(isRunMain)
        if (isRunMain) {
            when (pushBean.type) {
                "1" -> {//1 书籍详情
                    if (pushBean.id.isNotEmpty()) {
                        // toInt throws for a non-numeric id. The exception reaches the catch in
                        // JPushReceiver.openNotification and is logged there.
                        BookDetailActivity(context, pushBean.id.toInt())
                    }
                }
                TYPE_MESSAGE -> {//2书架消息
                    MainActivity(context, pushBean.type)
                    EventBus.getDefault().post(ChangeTabEvent(1))
                }
                TYPE_FULI -> {//3福利消息
                    EventPoster.postPushMessage(pushBean)
                }
                TYPE_FEEDBACK -> {//5反馈
                    FeedbackListActivity.start(context)
                }
                TYPE_H5 -> { //7 H5消息
                    WebsiteActivity.start(context, pushBean.jump_url, pushBean.title)
                    StatUtils.report(12, ExposureUtils.getPushPage(), jumpUrl = pushBean.jump_url)
                }
            }
        } else {
            // The type is passed on so the splash screen can route after startup.
            SplashActivity.start(context, pushBean.type)
        }
        // The caller is finished only when it is an Activity, and this happens for every type,
        // including ones with no matching branch.
        if (context is Activity) context.finish()

    }


}
