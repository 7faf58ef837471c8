/*
 * Shows the user's invite code and how far the invitations have got. The code comes from the
 * locally saved user info in configViews, so it shows at once. initDatas then fetches the mine
 * info and fills the description, the joined/max count and the progress bar.
 */
package com.zalratec.hailiangxs.page.invite

import android.app.Activity
import android.content.Intent
import com.bytedance.bdtracker.UserSession
import com.bytedance.bdtracker.ApiSubscriber
import com.zalratec.hailiangxs.BaseActivity
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.api.BookApi
import com.zalratec.hailiangxs.bean.MineResp
import kotlinx.android.synthetic.main.activity_my_invite.*

/** My invite code and how many of the friends to invite have joined. */
class MyInviteActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_my_invite

    override fun configViews() {
        title_bar.setOnClickLeftListener { finish() }
        tv_invite_code.text = UserSession.getUserInfo().rmd_code.orEmpty()
    }

    override fun initDatas() {
        BookApi.getInstance().getMineInfo().subscribe(object : ApiSubscriber<MineResp>() {
            override fun onFinish(success: Boolean, t: MineResp?, e: Throwable?) {
                // onFinish runs on failure too; without a result nothing is filled and only the
                // code stays on screen.
                val mine = t?.result ?: return
                tv_invite_desc.text = mine.invite_desc
                tv_invite_progress.text = "${mine.user_invite_number}/${mine.invite_max_number}"
                // The percentage uses integer division: 3 of 10 gives 30. A max of 0 skips the
                // bar, which avoids dividing by zero.
                if (mine.invite_max_number > 0) pb_invite.progress = mine.user_invite_number * 100 / mine.invite_max_number
            }
        })
    }

    override fun getPageName(): String = "我的邀请"

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, MyInviteActivity::class.java))
            activity.overridePendingTransition(R.anim.in_from_right, R.anim.stay_300)
        }
    }
}
