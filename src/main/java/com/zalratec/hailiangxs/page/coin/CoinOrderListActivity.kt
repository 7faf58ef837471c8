/*
 * Shows two record lists as swipeable tabs. configViews fills listFragment, wraps it in MyAdapter,
 * attaches that adapter to viewPager, and links tabLayout to the pager. Tab labels come from
 * titles at the same index as the fragments, so the two sequences must keep matching order and
 * length.
 */
package com.zalratec.hailiangxs.page.coin

import android.app.Activity
import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import com.zalratec.hailiangxs.BaseActivity
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.commonViews.TitleView
import kotlinx.android.synthetic.main.activity_book_coin.*

class CoinOrderListActivity : BaseActivity() {

    override fun configViews() {
        title_bar.setOnClickLeftListener(object : TitleView.OnClickLeftListener {
            override fun onClickLeft() {
                finish()
            }
        })

        // The order added here is the tab order. The list must be filled before the adapter is
        // set, because getCount reads its size.
        listFragment.add(ConsumeOrderFragment())
        listFragment.add(PayOrderFragment())

        pagerAdapter = MyAdapter(supportFragmentManager)

        // A limit of 2 keeps both neighbouring pages alive, so neither fragment is torn down when
        // switching tabs.
        viewPager.setOffscreenPageLimit(2)

        viewPager.adapter = pagerAdapter

        tabLayout.setupWithViewPager(viewPager)
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_book_coin
    }

    override fun initDatas() {
    }

    private val listFragment = mutableListOf<Fragment>()
    var pagerAdapter: MyAdapter? = null
    private val titles = arrayOf("消费记录", "充值记录")

    // The adapter is an inner class so it can read listFragment and titles. getItem hands back the
    // same stored instances rather than creating new ones.
    inner class MyAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {

            return listFragment.get(position)
        }

        override fun getCount(): Int {
            return listFragment.size
        }


        // titles has two entries for the two fragments, so indexing stays within bounds.
        override fun getPageTitle(position: Int): CharSequence? {
            return titles[position]
        }
    }


    override fun getPageName(): String {
        return "书币记录页面"
    }

    // The parameter is typed as Activity, so the transition is applied unconditionally.
    companion object Factory {
        operator fun invoke(context: Activity) {
            context.startActivity(Intent(context, CoinOrderListActivity::class.java))
            context.overridePendingTransition(R.anim.in_from_right, R.anim.stay_300);
        }
    }
}
