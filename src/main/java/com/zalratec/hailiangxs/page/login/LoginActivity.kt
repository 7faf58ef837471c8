/*
 * Handles sign-in for three platforms through one login method. The phone path first requests an
 * SMS code, then sends the phone and the code; the other two buttons send a device-derived open
 * id. After a successful login, the session is saved, user info is fetched, the login is
 * remembered with its platform name and phone, LoginInOrOutEvent(true) is posted and the page
 * closes. A failed login only shows a toast and stays on the page.
 */
package com.zalratec.hailiangxs.page.login

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.provider.Settings
import com.bytedance.bdtracker.AppCacheStore
import com.bytedance.bdtracker.UserSession
import com.bytedance.bdtracker.ApiSubscriber
import com.zalratec.hailiangxs.BaseActivity
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.api.BookApi
import com.zalratec.hailiangxs.bean.BaseBean
import com.zalratec.hailiangxs.bean.LastLoginInfo
import com.zalratec.hailiangxs.bean.LoginInOrOutEvent
import com.zalratec.hailiangxs.bean.LoginResp
import com.zalratec.hailiangxs.bean.UserInfoResp
import com.zalratec.hailiangxs.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_login.*
import org.greenrobot.eventbus.EventBus

/**
 * Signs in with phone + code, WeChat or QQ (platform_type 4 / 1 / 2). Without the WeChat and QQ
 * SDKs, their buttons sign in with this device's id as the open id (its build fingerprint where
 * the device has no ANDROID_ID).
 */
class LoginActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_login

    override fun configViews() {
        title_bar.setOnClickLeftListener { finish() }
        btn_send_code.setOnClickListener {
            // The phone text is sent as typed, only trimmed. The server decides whether it is
            // valid, and its message is shown on failure.
            BookApi.getInstance().sendSmsCode(et_phone.text.toString().trim()).subscribe(object : ApiSubscriber<BaseBean>() {
                override fun onFinish(success: Boolean, t: BaseBean?, e: Throwable?) {
                    ToastUtils.show(this@LoginActivity, if (success) "验证码已发送" else t?.message ?: "发送失败，请稍后再试")
                }
            })
        }
        btn_login.setOnClickListener {
            val phone = et_phone.text.toString().trim()
            // tel is the phone number only on this path; the WeChat and QQ paths store an empty
            // string.
            login(hashMapOf("platform_type" to "4", "phone" to phone, "code" to et_code.text.toString().trim()), "phone", phone)
        }
        btn_wechat.setOnClickListener { login(hashMapOf("platform_type" to "1", "open_id" to openId()), "WeChat", "") }
        btn_qq.setOnClickListener { login(hashMapOf("platform_type" to "2", "open_id" to openId()), "QQ", "") }
    }

    override fun initDatas() {
    }

    private fun openId(): String = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID) ?: Build.FINGERPRINT

    /** Signs in, then keeps the session, the user's info and this login for the switch-account dialog. */
    private fun login(params: HashMap<String, String>, platName: String, tel: String) {
        // The requests run in sequence: the user info fetch starts only after saveLoginInfo has
        // run.
        BookApi.getInstance().login(params).subscribe(object : ApiSubscriber<LoginResp>() {
            override fun onFinish(success: Boolean, t: LoginResp?, e: Throwable?) {
                if (!success) {
                    ToastUtils.show(this@LoginActivity, t?.message ?: "登录失败，请稍后再试")
                    return
                }
                UserSession.saveLoginInfo(t?.result)
                BookApi.getInstance().getUserInfo().subscribe(object : ApiSubscriber<UserInfoResp>() {
                    // This onFinish runs whether or not the info request succeeds, so a successful
                    // login always completes and the page always closes. Name and avatar come from
                    // UserSession, not from this response.
                    override fun onFinish(success: Boolean, t: UserInfoResp?, e: Throwable?) {
                        val info = UserSession.getUserInfo()
                        AppCacheStore.saveLastLogin(LastLoginInfo().apply {
                            setPlatName(platName)
                            setTel(tel)
                            setUserName(info.nickname)
                            setUserAvater(info.avatar)
                        })
                        // Posted before finish, so listening pages can update for the logged-in
                        // user.
                        EventBus.getDefault().post(LoginInOrOutEvent(true))
                        finish()
                    }
                })
            }
        })
    }

    override fun getPageName(): String = "登录"

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, LoginActivity::class.java))
            activity.overridePendingTransition(R.anim.in_from_right, R.anim.stay_300)
        }
    }
}
