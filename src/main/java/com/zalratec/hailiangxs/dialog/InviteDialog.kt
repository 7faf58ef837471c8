/*
 * Uses the input layout in one of two modes. In the read-only mode it shows the code with only a
 * close button; in the editable mode it has a submit button. A submit trims the text, rejects an
 * empty code with a toast and sends the code through ApiClient.addInvite. On success it writes the
 * code into the session's user info and saves that through AppCacheStore; on failure the dialog
 * stays open.
 */
package com.zalratec.hailiangxs.dialog

import android.app.Activity
import android.support.v7.app.AppCompatDialog
import android.view.View
import com.bytedance.bdtracker.AppCacheStore
import com.bytedance.bdtracker.UserSession
import com.bytedance.bdtracker.ApiSubscriber
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.api.ApiClient
import com.zalratec.hailiangxs.bean.AddInviteResp
import com.zalratec.hailiangxs.utils.ToastUtils
import kotlinx.android.synthetic.main.dialog_input.*

/**
 * Lets the user enter the invite code of the friend who invited them and sends it to the server.
 * From the mine page (isFromMine) with a code already entered (rmdCode), it only shows that code.
 */
class InviteDialog(activity: Activity, isFromMine: Boolean = false, rmdCode: String = "") : AppCompatDialog(activity) {

    init {
        setContentView(R.layout.dialog_input)
        tv_title.text = if (isFromMine) "填写邀请码" else "填写好友邀请码，领取新人奖励"
        btn_left.setOnClickListener { dismiss() }
        // The mode depends on rmdCode alone; isFromMine changes only the title, so a code passed
        // in from anywhere locks the field.
        if (rmdCode.isNotEmpty()) {
            et_input.setText(rmdCode)
            et_input.isEnabled = false
            btn_left.text = "关闭"
            btn_right.visibility = View.GONE
        } else {
            et_input.hint = "请输入邀请码"
            btn_right.setOnClickListener {
                val code = et_input.text.toString().trim()
                if (code.isEmpty()) {
                    ToastUtils.show(activity, "请输入邀请码")
                    return@setOnClickListener
                }
                ApiClient.getInstance().addInvite(code).subscribe(object : ApiSubscriber<AddInviteResp>() {
                    override fun onFinish(success: Boolean, t: AddInviteResp?, e: Throwable?) {
                        ToastUtils.show(activity, if (success) "邀请码已提交" else t?.message ?: "提交失败，请稍后再试")
                        if (!success) return
                        val bean = UserSession.getUserInfo()
                        // The code returned by the server is stored when present; when the reply
                        // lacks it, the trimmed code the user typed is stored instead.
                        bean.rmd_code = t?.result?.rmd_code ?: code
                        AppCacheStore.saveUserInfo(bean)
                        dismiss()
                    }
                })
            }
        }
    }
}
