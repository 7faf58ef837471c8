/*
 * Shows the ranking list full-screen by building a RankView, running its setup and adding it to
 * the layout's view_layout container. The title bar gets a back icon that finishes the page. The
 * Factory companion makes `RankActivity(context)` open the page with a slide-in transition.
 */
package com.zalratec.hailiangxs.page.rank

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import com.gyf.immersionbar.ImmersionBar
import com.zalratec.hailiangxs.BaseActivity
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.commonViews.TitleView
import com.zalratec.hailiangxs.page.main.paihang.RankView
import kotlinx.android.synthetic.main.activity_view.*

@SuppressLint("Registered")
class RankActivity : BaseActivity() {
    override fun initDatas() {

    }

    override fun configViews() {
        val rankView=RankView(this);
        rankView.setup()
        view_layout.addView(rankView);
        title_bar.setLeftSrc(R.drawable.ic_title_left)
        title_bar.setOnClickLeftListener(object:TitleView.OnClickLeftListener{
            override fun onClickLeft() {
                finish()
            }
        })
    }

    override fun getPageName(): String {
        return "排行页面"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_view
    }

    override fun initStatusBar() {
        ImmersionBar.with(this).reset().navigationBarEnable(false).statusBarDarkFont(true).init()
    }


    companion object Factory {
        /**
         * The transition is applied only when the context is an Activity, because
         * overridePendingTransition exists only there and has to follow startActivity.
         */
        operator fun invoke(context: Context) {
            context.startActivity(Intent(context, RankActivity::class.java))
            if (context is Activity) {
                context.overridePendingTransition(R.anim.in_from_right, R.anim.stay_300)
            }
        }
    }
}
