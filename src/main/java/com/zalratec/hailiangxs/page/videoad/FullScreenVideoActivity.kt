/*
 * Finishes itself 1.5 seconds after start through a delay posted on tv_no_ad, or at once when the
 * title bar's left button is tapped.
 */
package com.zalratec.hailiangxs.page.videoad

import com.zalratec.hailiangxs.BaseActivity
import com.zalratec.hailiangxs.R
import kotlinx.android.synthetic.main.activity_full_screen_video.*

/** The reward-video ad screen. The ad SDK has no ad to give, so it says so and closes. */
class FullScreenVideoActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_full_screen_video

    override fun configViews() {
        title_bar.setOnClickLeftListener { finish() }
    }

    override fun initDatas() {
        tv_no_ad.postDelayed({ finish() }, 1500L)
    }

    override fun getPageName(): String = "视频广告"
}
