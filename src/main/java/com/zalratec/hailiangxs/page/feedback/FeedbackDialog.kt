/*
 * A general feedback dialog that uses the same dialog_input layout as the chapter report. An empty
 * trimmed text is refused with a toast; otherwise content, book_id and chapter_id go to
 * BookApi.sendFeedback. Only a successful answer dismisses the dialog; after a failure the text
 * stays for another try.
 */
package com.zalratec.hailiangxs.page.feedback

import android.app.Activity
import android.support.v7.app.AppCompatDialog
import com.bytedance.bdtracker.ApiSubscriber
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.api.BookApi
import com.zalratec.hailiangxs.bean.BaseBean
import com.zalratec.hailiangxs.utils.ToastUtils
import kotlinx.android.synthetic.main.dialog_input.*

/** Collects the user's feedback (about book novels_id / chapter chapters_id, 0 = none) and sends it. */
class FeedbackDialog(activity: Activity, novels_id: Int, chapters_id: Int) : AppCompatDialog(activity) {

    init {
        setContentView(R.layout.dialog_input)
        tv_title.text = "意见反馈"
        et_input.hint = "请描述您遇到的问题或建议"
        btn_left.setOnClickListener { dismiss() }
        btn_right.setOnClickListener {
            val content = et_input.text.toString().trim()
            if (content.isEmpty()) {
                ToastUtils.show(activity, "请输入反馈内容")
                return@setOnClickListener
            }
            // The ids go as decimal strings even when 0, so general feedback still carries book_id
            // "0" and chapter_id "0".
            val params = hashMapOf("content" to content, "book_id" to novels_id.toString(), "chapter_id" to chapters_id.toString())
            BookApi.getInstance().sendFeedback(params).subscribe(object : ApiSubscriber<BaseBean>() {
                override fun onFinish(success: Boolean, t: BaseBean?, e: Throwable?) {
                    ToastUtils.show(activity, if (success) "提交成功，感谢您的反馈" else t?.message ?: "提交失败，请稍后再试")
                    // Dismissing here also fires any dismiss listener the caller set, such as the
                    // feedback list's reload.
                    if (success) dismiss()
                }
            })
        }
    }
}
