/*
 * Shows the preference stored in AppCacheStore as a checked radio button and saves each change at
 * once: first on the device, then through BookApi. A toast shows the server's answer.
 */
package com.zalratec.hailiangxs.page.userPrefs

import android.app.Activity
import android.content.Intent
import com.bytedance.bdtracker.AppCacheStore
import com.bytedance.bdtracker.ApiSubscriber
import com.zalratec.hailiangxs.BaseActivity
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.api.BookApi
import com.zalratec.hailiangxs.bean.BaseBean
import com.zalratec.hailiangxs.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_user_prefs.*

/** The reading preference: male (1) or female (2) channels, kept on the device and on the server. */
class UserPrefsActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_user_prefs

    override fun configViews() {
        title_bar.setOnClickLeftListener { finish() }
        when (AppCacheStore.getCateSex()) {
            1 -> rb_male.isChecked = true
            // Any other stored value leaves both buttons unchecked.
            2 -> rb_female.isChecked = true
        }
        // The listener is attached after the stored value is checked, so restoring it doesn't
        // save. Every id other than rb_male is taken as 2.
        rg_sex.setOnCheckedChangeListener { _, checkedId -> save(if (checkedId == R.id.rb_male) 1 else 2) }
    }

    override fun initDatas() {
    }

    private fun save(sex: Int) {
        // The local value is written before the request and is kept even if the server refuses it.
        AppCacheStore.setCateSex(sex)
        BookApi.getInstance().saveUserPrefs(sex).subscribe(object : ApiSubscriber<BaseBean>() {
            override fun onFinish(success: Boolean, t: BaseBean?, e: Throwable?) {
                ToastUtils.show(this@UserPrefsActivity, if (success) "已保存" else t?.message ?: "保存失败，请稍后再试")
            }
        })
    }

    override fun getPageName(): String = "阅读偏好"

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, UserPrefsActivity::class.java))
            activity.overridePendingTransition(R.anim.in_from_right, R.anim.stay_300)
        }
    }
}
