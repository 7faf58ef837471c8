/*
 * Shows one page-by-page list of coupons for the status passed in the "status" argument, inside a
 * CouponsListActivity host whose loading indicator and loaderMap cache it uses. Loading waits for
 * lazyLoad, which registers with EventBus and fetches page one unless loaderMap already has an
 * entry for this status. Pull-to-refresh, load-more and ChangeKillTimeEvent all go through
 * getCoupons, which requests pageIndex with a page size of "20" and passes the response to
 * setData. setData caches the result and then replaces or appends the adapter data, moving
 * pageIndex forward. stopLoad unregisters from EventBus.
 */
package com.zalratec.hailiangxs.page.coupons

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.bytedance.bdtracker.ApiSubscriber
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.api.ApiClient
import com.zalratec.hailiangxs.bean.ChangeKillTimeEvent
import com.zalratec.hailiangxs.bean.CouponsListResp
import com.zalratec.hailiangxs.page.coin.CoinRechargeActivity
import com.zalratec.hailiangxs.page.main.view.LazyLoadFragment
import com.zalratec.hailiangxs.page.vip.VipActivity
import com.zalratec.hailiangxs.utils.StatUtils

import kotlinx.android.synthetic.main.fragment_coupons.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The host activity, whose loaderMap and loading indicator this fragment uses, is the one it is
 * attached to, so the system can re-create the fragment.
 */
class CouponsFragment : LazyLoadFragment() {
    /**
     * Assigned in onAttach, so it can only be read after the fragment is attached.
     */
    lateinit var activity: CouponsListActivity
    private lateinit var mAdapter: CouponsAdapter
    /**
     * Stays at its initial value until lazyLoad reads the argument; it is also the key into the
     * host's loaderMap.
     */
    private var status: String? = ""
    /**
     * The next page to request: refresh resets it to 1, and each page that is handled successfully
     * adds one.
     */
    private var pageIndex = 1
    /**
     * The backing list given to the adapter, which then manages what it holds.
     */
    private val resultList = mutableListOf<CouponsListResp.CouponsListBean>()
    override fun setContentView(): Int {
        return R.layout.fragment_coupons
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Hosting this fragment in any other activity type makes this cast throw
        // ClassCastException.
        activity = context as CouponsListActivity
    }

    override fun lazyLoad() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        status = arguments?.getString("status")
        // Coupons already cached by the activity for this status are not loaded again
        if (!activity.loaderMap.containsKey(status)) {
            getCoupons(true)
        }
    }

    override fun initView() {
        mRecyclerView.isNestedScrollingEnabled = true
        val mLayoutManager = LinearLayoutManager(context)
        mRecyclerView.layoutManager = mLayoutManager
        mAdapter = CouponsAdapter(resultList)
        mAdapter.bindToRecyclerView(mRecyclerView)
        mRefresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getCoupons(true)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getCoupons(false)
            }

        })
        // Use opens the recharge/VIP popup anchored on the button, and the rule label shows or
        // hides that row's rule text.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            var mItem = adapter.data[position] as CouponsListResp.CouponsListBean
            when (view?.id) {
                R.id.btn_use -> {
                    showPopouWindow(view)
                }
                R.id.tv_rule -> {
                    val tv = adapter.getViewByPosition(position, R.id.tv_rule_detail) as TextView
                    if (tv.visibility == View.VISIBLE) {
                        tv.visibility = View.GONE
                    } else {
                        tv.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    private fun showPopouWindow(parentView: View) {
        val mCouponsUsePopWindow: CouponsUsePop = CouponsUsePop(activity)
        mCouponsUsePopWindow.showPopupWindow(parentView)
        mCouponsUsePopWindow.setClickListener(object : CouponsUsePop.OnCouponsUsePopClickListner {
            override fun onRechargeClick() {
                CoinRechargeActivity(activity, mAdapter.data)
                StatUtils.report(3, 8)
            }

            override fun onOpenVipClick() {
                VipActivity(activity, mAdapter.data)
                StatUtils.report(4, 8)
            }
        })
    }

    override fun stopLoad() {
        super.stopLoad()
        // Matches the registration in lazyLoad, so refresh events arrive only while the fragment
        // is loaded.
        EventBus.getDefault().unregister(this)
    }

    private fun getCoupons(isRefresh: Boolean, isFirst: Boolean = false) {
        if (isRefresh) {
            // Example: after two loads pageIndex is 3, a refresh requests page 1, and setData then
            // sets it to 2.
            pageIndex = 1
        }
        // dismissLoading in onFinish ends this, and it runs on both success and failure.
        activity.showLoading()
        ApiClient.getInstance().getCouponsList(status, pageIndex.toString(), "20").subscribe(object : ApiSubscriber<CouponsListResp>() {
            override fun onSuccess(t: CouponsListResp) {
                super.onSuccess(t)
                setData(t, isRefresh, isFirst)
            }


            override fun onFinish(success: Boolean, t: CouponsListResp?, e: Throwable?) {
                super.onFinish(success, t, e)
                // mRefresh is found through the fragment's view, so it may be null if the response
                // arrives after that view is gone.
                if (mRefresh != null) {
                    mRefresh.finishRefresh()
                }
                activity.dismissLoading()
            }
        }
        )
    }

    private fun setData(t: CouponsListResp?, isRefresh: Boolean, isFirst: Boolean) {
        // Map.put replaces any earlier entry, so loaderMap keeps only the latest page for this
        // status, not the whole list.
        t?.result?.let { activity.loaderMap.put(status!!, it) }
        if (isFirst) {
            t?.result?.let { mAdapter.setNewData(it) }
            pageIndex++
        } else {
            if (!isRefresh) {
                // A missing or empty page ends paging: a bottom-line footer is added and pageIndex
                // stays the same.
                if (t?.result == null || t?.result!!.size == 0) {
                    mRefresh.finishLoadMoreWithNoMoreData()
                    val footerView = LayoutInflater.from(activity)
                        .inflate(R.layout.view_footer_bottomline, null)
                    mAdapter.addFooterView(footerView)
                } else {
                    // The rows are appended 600 ms later, but pageIndex moves forward at once, so
                    // another load-more inside that window already asks for the following page.
                    mRefresh.postDelayed({
                        mRefresh.finishLoadMore()
                        t?.result?.let { mAdapter.addData(it) }
                    }, 600)
                    pageIndex++
                }
            } else {
                // Refresh clears the no-more-data state and the footer from an earlier end of list
                // before it replaces the rows.
                mRefresh.postDelayed({
                    mRefresh.finishRefresh()
                    mRefresh.setNoMoreData(false)
                    mAdapter.removeAllFooterView()
                    t?.result?.let { mAdapter.setNewData(it) }
                }, 600)
                pageIndex++
            }
        }
    }


    /**
     * Runs on the main thread. Every ChangeKillTimeEvent reloads from page one, which also
     * overwrites the loaderMap entry.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun ChangeKillTime(event: ChangeKillTimeEvent) {
        getCoupons(true)
    }
}
