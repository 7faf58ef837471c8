/*
 * Fills the page from UserSession's cached user info and sends a changed nickname to the server
 * through BookApi. Only when the server returns the updated info is it stored back into
 * UserSession and AccChangeEvent posted, so other pages can reread the account. Otherwise the
 * session is left as it was and a toast shows the reason.
 */
package com.zalratec.hailiangxs.page.userinfo

import android.app.Activity
import android.content.Intent
import com.bytedance.bdtracker.UserSession
import com.bytedance.bdtracker.ApiSubscriber
import com.bytedance.bdtracker.ImageLoader
import com.zalratec.hailiangxs.BaseActivity
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.api.BookApi
import com.zalratec.hailiangxs.bean.AccChangeEvent
import com.zalratec.hailiangxs.bean.UserInfoResp
import com.zalratec.hailiangxs.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_user_info.*
import org.greenrobot.eventbus.EventBus

/** The user's profile: avatar, number and the nickname, which can be changed. */
class UserInfoActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_user_info

    override fun configViews() {
        title_bar.setOnClickLeftListener { finish() }
        btn_save.setOnClickListener { saveNickname(et_nickname.text.toString().trim()) }
    }

    override fun initDatas() {
        val info = UserSession.getUserInfo()
        ImageLoader.loadCircleImage(iv_avatar, info.avatar)
        // A null number still shows the "ID:" prefix with nothing after it.
        tv_user_number.text = "ID:${info.user_number.orEmpty()}"
        et_nickname.setText(info.nickname)
    }

    private fun saveNickname(nickname: String) {
        // The caller trims the text, so a name of only spaces is rejected here without a request.
        if (nickname.isEmpty()) {
            ToastUtils.show(this, "请输入昵称")
            return
        }
        BookApi.getInstance().updateNickname(nickname).subscribe(object : ApiSubscriber<UserInfoResp>() {
            override fun onFinish(success: Boolean, t: UserInfoResp?, e: Throwable?) {
                val info = t?.result
                // A success flag without a result counts as a failure, since there would be
                // nothing to store.
                if (!success || info == null) {
                    ToastUtils.show(this@UserInfoActivity, t?.message ?: "保存失败，请稍后再试")
                    return
                }
                UserSession.saveUserInfo(info)
                EventBus.getDefault().post(AccChangeEvent())
                ToastUtils.show(this@UserInfoActivity, "保存成功")
            }
        })
    }

    override fun getPageName(): String = "个人信息"

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, UserInfoActivity::class.java))
            activity.overridePendingTransition(R.anim.in_from_right, R.anim.stay_300)
        }
    }
}
