/*
 * Presents coupons in three tabs over a ViewPager, each page a CouponsFragment told which status
 * to load through a "status" argument. The Factory invoke starts the screen with an unused-count
 * string. configViews folds that count into the first tab title before
 * tabLayout.setupWithViewPager reads the titles from the pager adapter.
 */
package com.zalratec.hailiangxs.page.coupons

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import com.zalratec.hailiangxs.BaseActivity
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.bean.CouponsListResp
import kotlinx.android.synthetic.main.activity_coupons_list.*

/**
 * 功能：优惠券列表界面
 */
class CouponsListActivity : BaseActivity() {

    // Tab order must match the index-to-status mapping in MyAdapter.getItem.
    val mTabList = arrayListOf("未使用", "已使用", "已失效")

    var  loaderMap = HashMap<String,List<CouponsListResp.CouponsListBean>>()
    var pagerAdapter: MyAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_coupons_list
    }
    companion object Factory{
        val mUnusedNumExtra = "unusedNum"


        /**
         * Because this is an operator invoke, callers start the screen as
         * CouponsListActivity(context, count); the slide-in transition is applied only when
         * context is an Activity.
         */
        operator fun invoke(context: Context, unusedNum: String) {
            Intent(context, CouponsListActivity::class.java).apply {
                putExtra(mUnusedNumExtra,unusedNum)
                context.startActivity(this)
                if (context is Activity)
                    context.overridePendingTransition(R.anim.in_from_right, R.anim.stay_300)
            }
        }
    }
    override fun getPageName(): String {
        return "优惠券列表页面"
    }

    override fun initDatas() {
    }

    override fun configViews() {
        mTitleBar.setOnClickLeftListener {
            finish()
        }
        if(intent.getStringExtra(mUnusedNumExtra)!=""){
            // For example, an extra of "3" turns the first title into 未使用(3).
            mTabList[0]  = "未使用" + "(" + intent.getStringExtra(mUnusedNumExtra)+ ")"
        }

        pagerAdapter = MyAdapter(supportFragmentManager)
        viewPager.adapter = pagerAdapter
        // A limit equal to the tab count keeps all three pages alive once they are created, so
        // switching tabs does not destroy them.
        viewPager.offscreenPageLimit = mTabList.size
        tabLayout.setupWithViewPager(viewPager)
    }

    inner class MyAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm){

        override fun getItem(i: Int): Fragment {
            // A fresh fragment is built on each call; index 1 maps to status "3", index 2 to "0",
            // and index 0 or any other index to "1".
            val fragment = CouponsFragment()
            val bundle = Bundle()
            when(i){
                0 ->  bundle.putString("status", "1")
                1 ->  bundle.putString("status", "3")
                2 ->  bundle.putString("status", "0")
                else ->  bundle.putString("status", "1")
            }
            fragment.arguments = bundle
            return fragment
        }

        override fun getCount(): Int {
            return mTabList.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return if (mTabList != null && position <= mTabList.size)
                mTabList[position]
            else
                super.getPageTitle(position)
        }
    }
}
