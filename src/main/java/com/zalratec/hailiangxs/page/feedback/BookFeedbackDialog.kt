/*
 * A dialog that reports a problem in a chapter. The right button checks that the trimmed text is
 * not empty, then sends a copy of bookMap with "content" added through BookApi.sendFeedback; the
 * left button only dismisses. The dialog stays open after a failure, so the text can be changed
 * and sent again.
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

/**
 * Reports a fault in the chapter being read: the reader's bookMap (book_id, chapter_id, ...) is
 * sent with the user's description as "content".
 */
class BookFeedbackDialog(activity: Activity, bookMap: HashMap<String, String>) : AppCompatDialog(activity) {

    init {
        setContentView(R.layout.dialog_input)
        tv_title.text = "章节报错"
        et_input.hint = "请描述本章的问题，如错字、乱码、内容缺失"
        btn_left.setOnClickListener { dismiss() }
        btn_right.setOnClickListener {
            val content = et_input.text.toString().trim()
            if (content.isEmpty()) {
                ToastUtils.show(activity, "请描述本章的问题")
                return@setOnClickListener
            }
            // Copies bookMap before adding "content", so the caller's map is never changed and
            // every send starts from the same fields.
            BookApi.getInstance().sendFeedback(HashMap(bookMap).apply { put("content", content) }).subscribe(object : ApiSubscriber<BaseBean>() {
                override fun onFinish(success: Boolean, t: BaseBean?, e: Throwable?) {
                    // On failure, shows the server's message if a response came back, otherwise a
                    // generic retry text.
                    ToastUtils.show(activity, if (success) "提交成功，感谢您的反馈" else t?.message ?: "提交失败，请稍后再试")
                    if (success) dismiss()
                }
            })
        }
    }
}
