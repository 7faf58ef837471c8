/*
 * Shows the user's past feedback and its replies in a plain ListView. configViews wires the back
 * button, the empty view and the write button, and clears the feedback notice. initDatas then
 * loads the list, and it loads again each time a FeedbackDialog closes, so a new entry appears.
 */
package com.zalratec.hailiangxs.page.feedback

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.ArrayAdapter
import com.bytedance.bdtracker.AppCacheStore
import com.bytedance.bdtracker.EventPoster
import com.bytedance.bdtracker.ApiSubscriber
import com.zalratec.hailiangxs.BaseActivity
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.api.BookApi
import com.zalratec.hailiangxs.bean.FeedbackListResp
import kotlinx.android.synthetic.main.activity_feedback_list.*

/** The user's feedback with the replies; the button writes a new one (FeedbackDialog). */
class FeedbackListActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_feedback_list

    override fun configViews() {
        title_bar.setOnClickLeftListener { finish() }
        lv_feedback.emptyView = tv_empty
        btn_feedback.setOnClickListener {
            // Ids 0 mean the feedback concerns no book or chapter. The list reloads on every
            // dismiss, including a cancel.
            FeedbackDialog(this, 0, 0).apply { setOnDismissListener { loadFeedback() } }.show()
        }
        // The replies are being read: the feedback red dot goes off.
        EventPoster.postFeedbackFlag(5, false)
        // Both the posted event and the stored flag are cleared, so listeners and later reads of
        // the store agree.
        AppCacheStore.setFeedbackNotify(5, false)
    }

    override fun initDatas() {
        loadFeedback()
    }

    private fun loadFeedback() {
        BookApi.getInstance().getFeedbackList().subscribe(object : ApiSubscriber<FeedbackListResp>() {
            override fun onSuccess(t: FeedbackListResp?) {
                // Each entry becomes three lines: creation time, content, then 回复： followed by the
                // reply, or 暂无回复 when there is none. A null result gives an empty list, so the
                // empty view shows.
                val rows = t?.result.orEmpty().map { "${it.create_time.orEmpty()}\n${it.content.orEmpty()}\n回复：${it.reply ?: "暂无回复"}" }
                lv_feedback.adapter = ArrayAdapter(this@FeedbackListActivity, android.R.layout.simple_list_item_1, rows)
            }
        })
    }

    override fun getPageName(): String = "意见反馈"

    companion object {
        /**
         * Lets callers write FeedbackListActivity(activity) to open the page.
         */
        operator fun invoke(activity: Activity) = start(activity)

        fun start(context: Context) {
            val intent = Intent(context, FeedbackListActivity::class.java)
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
