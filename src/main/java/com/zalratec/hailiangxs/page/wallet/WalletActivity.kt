/*
 * Shows the user's wallet screen: the session's nickname and avatar, coin figures fetched from
 * BookApi, and two RecordFragment tabs in a ViewPager. configViews fills listFragment and attaches
 * MyAdapter, which reads that list and the titles array by page position. initDatas asks for the
 * wallet once and writes the current, total and today coin values into the text views when a
 * response arrives.
 */
package com.zalratec.hailiangxs.page.wallet

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.text.TextUtils

import com.bytedance.bdtracker.UserSession
import com.bytedance.bdtracker.ApiSubscriber
import com.bytedance.bdtracker.ImageLoader
import com.zalratec.hailiangxs.BaseActivity
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.api.BookApi
import com.zalratec.hailiangxs.bean.WalletResp
import com.zalratec.hailiangxs.commonViews.TitleView
import com.zalratec.hailiangxs.page.login.LoginActivity
import kotlinx.android.synthetic.main.activity_wallet.*

class WalletActivity : BaseActivity() {

    companion object Factory {
        /**
         * Calling the companion as WalletActivity(activity) opens LoginActivity instead when
         * UserSession.isLogin() is false; only otherwise is this screen started, with the same transition.
         */
        operator fun invoke(context: Activity) {
            if (!UserSession.isLogin()) {
                context.startActivity(Intent(context, LoginActivity::class.java))
                context.overridePendingTransition(R.anim.in_from_right, R.anim.stay_300)
                return
            }

            context.startActivity(Intent(context, WalletActivity::class.java))
            context.overridePendingTransition(R.anim.in_from_right, R.anim.stay_300)
        }
    }

    // Shared with MyAdapter; insertion order sets the tab order, so index 0 is the first tab.
    private val listFragment: MutableList<RecordFragment> = ArrayList()
    // Read by the same position as listFragment, so it must keep as many entries as listFragment
    // holds, two here.
    private val titles = arrayOf("积分获取", "积分消耗")
    var pagerAdapter: MyAdapter? = null


    override fun getLayoutId(): Int {
        return R.layout.activity_wallet
    }

    override fun configViews() {
        title_bar.setOnClickLeftListener(object : TitleView.OnClickLeftListener {
            override fun onClickLeft() {
                finish()
            }
        })
        val info = UserSession.getUserInfo()
        // TextUtils.isEmpty is true for null as well as "", so either case shows the guest label.
        mNameTv.text = if (TextUtils.isEmpty(info.nickname)) "游客" else info.nickname
        ImageLoader.loadCircleImage(mImg, info.avatar)

        //初始化fragment
        for (i in 1..2) {
            val fragment = RecordFragment()
            val bundle = Bundle()
            // The loop runs i = 1 and i = 2, so tab 0 gets user_type 1 and tab 1 gets user_type 2.
            bundle.putInt("user_type", i)
            fragment.arguments = bundle
            listFragment.add(fragment)
        }
        pagerAdapter = MyAdapter(supportFragmentManager)
        // With only two pages, a limit of 2 keeps both fragments held while the user swipes
        // between them.
        viewPager.offscreenPageLimit = 2
        viewPager.setAdapter(pagerAdapter)
        tabLayout.setupWithViewPager(viewPager)
    }

    override fun initDatas() {
        BookApi.getInstance().wallet.subscribe(object : ApiSubscriber<WalletResp?>(){
            override fun onSuccess(resp: WalletResp?) {
                super.onSuccess(resp)
                // If result is missing, the three coin views keep whatever text they had.
                if (resp?.result != null) {
                    mNowCoinTv.setText(resp?.result?.k_coin.toString())
                    mTotalCoinTv.setText("累计获得积分：" + resp?.result?.total_coin.toString())
                    mTodayCoinTv.setText("今日获得积分：" + resp?.result?.today_coin.toString())
                }
            }

        })
    }


    inner class MyAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return listFragment.get(position)
        }

        override fun getCount(): Int {
            // Tab count comes from the list, not from titles.
            return listFragment.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            // Throws if listFragment ever holds more entries than titles.
            return titles[position]
        }

    }

    override fun getPageName(): String {
        return "我的钱包页面"
    }
}
