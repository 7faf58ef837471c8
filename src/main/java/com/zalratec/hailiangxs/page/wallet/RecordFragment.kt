/*
 * Lists wallet transactions for one user_type as a paged list with pull-to-refresh. initView reads
 * user_type, starts the first load and connects the refresh and load-more callbacks to
 * getRecordList. getRecordList sends user_type and page_index to the wallet-record API. updateData
 * applies each response to RecordAdapter and advances page_index, the shared cursor for the next
 * request.
 */
package com.zalratec.hailiangxs.page.wallet

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.SizeUtils
import com.bytedance.bdtracker.ApiSubscriber
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.api.ApiClient
import com.zalratec.hailiangxs.bean.WalletRecordResp
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * 钱包交易记录
 */
class RecordFragment : Fragment(){

    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mAdapter: RecordAdapter
    private lateinit var mRefresh: SmartRefreshLayout //刷新框架
    /**
     * RecordAdapter also reads this value: 1 shows each row as income, and any other value shows
     * it as spending.
     */
    private var user_type = 1
    /**
     * The page the next request will fetch; refresh resets it to 1.
     */
    private var page_index = 1

    inner class RecordAdapter : BaseQuickAdapter<
            WalletRecordResp.RecordResult.RecordList,BaseViewHolder>
    (R.layout.item_record){
        override fun convert(helper: BaseViewHolder,
                             item: WalletRecordResp.RecordResult.RecordList) {
            helper.setText(R.id.mTitleTv, item.title)
                .setText(R.id.mTimeTv,item.created_at?.let {
                    // created_at is in seconds, so 60 becomes 60000 ms before formatting; a null
                    // created_at sets the time text to null.
                    TimeUtils.millis2String(it*1000)
                })
            val mCoinTv = helper.getView<TextView>(R.id.mCoinTv)
            if (user_type==1){
                // With k_coin 50, the row reads "+50积分" in the accent color; other user types get
                // "-50积分" in the primary color.
                mCoinTv.text = "+" + item.k_coin + "积分"
                mCoinTv.setTextColor(this@RecordFragment.resources.getColor(R.color._FE975D))
            }else{
                mCoinTv.text = "-" + item.k_coin + "积分"
                mCoinTv.setTextColor(this@RecordFragment.resources.getColor(R.color.colorPrimary))
            }

        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.view_recyclerview,container,false)
        initView(view)
        return view
    }

    private fun initView(view: View) {
        mRecyclerView = view.findViewById(R.id.mRecyclerView)
        mRecyclerView.isNestedScrollingEnabled = true
        mRefresh = view.findViewById(R.id.mRefresh)
        // With no arguments, or no key, the value is 0, which the adapter shows as spending.
        user_type = arguments?.getInt("user_type")?:0
        // The first load passes isFirst, so its response replaces the list without finishing a
        // refresh or load-more animation.
        getRecordList(true,true)
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mAdapter = RecordAdapter()
        mAdapter.bindToRecyclerView(mRecyclerView)
        val emptyView = LayoutInflater.from(context).inflate(R.layout.view_no_data,null)
        //无数据时显示的空视图
        emptyView.findViewById<TextView>(R.id.tv_no_data).text = "您还没有交易记录哦~"
        emptyView.findViewById<LinearLayout>(R.id.layout).layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT).apply {
            setMargins(0,SizeUtils.dp2px(80f),0,0)
            addRule(RelativeLayout.CENTER_HORIZONTAL)
        }
        mAdapter.emptyView = emptyView

        // onRefresh reloads from page 1; onLoadMore asks for the next page.
        mRefresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getRecordList(true)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getRecordList(false)
            }
        })
    }

    /**
     * 获取记录数据列表
     */
    private fun getRecordList(isRefresh:Boolean,isFirst:Boolean = false){
        if (isRefresh){
            page_index = 1
        }
        val map = HashMap<String, String>()
        map["user_type"] = user_type.toString()
        map["page_index"] = page_index.toString()
        ApiClient.getInstance().getWalletRecord(map).subscribe(object : ApiSubscriber<WalletRecordResp>() {
            override fun onSuccess(resp: WalletRecordResp) {
                updateData(resp,isRefresh,isFirst)
            }
        })
    }

    /**
     * 更新数据
     */
    private fun updateData(resp: WalletRecordResp,isRefresh: Boolean,isFirst: Boolean){
        // After the first load, page_index goes from 1 to 2, so the first load-more asks for page
        // 2.
        if (isFirst){
            resp.result?.list?.let { mAdapter.replaceData(it) }
            page_index++
            return
        }
        // A response without total_page is treated as having one page.
        val totalPage = resp.result?.total_page ?:1
        if (isRefresh){
            // The 600 ms delay holds the refresh header before the list is replaced;
            // setNoMoreData(false) turns load-more back on after an earlier end-of-list.
            mRefresh.postDelayed({
                mRefresh.finishRefresh()
                mRefresh.setNoMoreData(false)
                ToastUtils.showShort("刷新成功")
                resp.result?.list?.let { mAdapter.replaceData(it) }
            },600)
        }else{
            // page_index still equals the page just requested. With total_page 3, pages 2 and 3
            // are appended and the cursor reaches 4. The request for page 4 then finds 3 < 4, ends
            // loading with no more data, and leaves the cursor at 4 until a refresh.
            if (totalPage<page_index){
                mRefresh.finishLoadMoreWithNoMoreData()
                ToastUtils.showShort("没有更多数据")
                return
            }else{
                mRefresh.postDelayed({
                    mRefresh.finishLoadMore()
                    resp.result?.list?.let { mAdapter.addData(it) }
                },600)
            }
        }
        // The cursor advances at once, not inside the delayed block, so a second load-more within
        // the 600 ms asks for the page after that.
        page_index++
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
