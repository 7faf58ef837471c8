/*
 * Shows the welfare tab's tasks and lets the user claim rewards. refreshData loads the task list
 * from the server into the adapter. Tapping a row calls claim, which asks the server for that
 * task's reward. On success it announces the points, posts a RefreshCoinEvent and reloads the list
 * so the statuses update.
 */
package com.zalratec.hailiangxs.page.main.fuli

import android.content.Context
import android.view.LayoutInflater
import com.blankj.utilcode.util.BarUtils
import com.bytedance.bdtracker.ApiSubscriber
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.api.BookApi
import com.zalratec.hailiangxs.bean.RefreshCoinEvent
import com.zalratec.hailiangxs.bean.ShareResp
import com.zalratec.hailiangxs.bean.TaskResp
import com.zalratec.hailiangxs.page.main.view.ContentView
import com.zalratec.hailiangxs.utils.AbTestUtils
import com.zalratec.hailiangxs.utils.ToastUtils
import kotlinx.android.synthetic.main.view_fuli.view.*
import org.greenrobot.eventbus.EventBus

/**
 * The welfare tab: the server's task list; tapping a task claims its reward on the server and
 * shows the answer.
 */
class FuliView(context: Context) : ContentView(context) {

    private val adapter = object : BaseQuickAdapter<TaskResp.Task, BaseViewHolder>(R.layout.item_task) {
        override fun convert(helper: BaseViewHolder, item: TaskResp.Task) {
            // Status 1 shows 已领取; any other value shows 领取.
            helper.setText(R.id.tv_task_title, item.title)
                    .setText(R.id.tv_task_desc, item.describe)
                    .setText(R.id.tv_task_coin, "+${item.coin}积分")
                    .setText(R.id.tv_task_status, if (item.status == 1) "已领取" else "领取")
        }
    }

    override fun onCreate() {
        LayoutInflater.from(context).inflate(R.layout.view_fuli, this, true)
        mTitleView.setLeftSrc(0)
        rvTasks.adapter = adapter
        // A row shown as 已领取 still sends a claim when tapped, and the server's answer decides the
        // toast.
        adapter.setOnItemClickListener { _, _, position -> claim(adapter.data[position]) }
    }

    override fun initStatusBar() {
        setPadding(0, BarUtils.getStatusBarHeight(), 0, 0)
    }

    /**
     * Each load replaces the whole list; a null result leaves the current rows as they are.
     */
    override fun refreshData() {
        BookApi.getInstance().getTasks().subscribe(object : ApiSubscriber<TaskResp>() {
            override fun onSuccess(resp: TaskResp?) {
                super.onSuccess(resp)
                resp?.result?.let { adapter.setNewData(it) }
            }
        })
    }

    private fun claim(task: TaskResp.Task) {
        // The task id goes as a decimal string under task_id.
        BookApi.getInstance().getTaskReward(hashMapOf("task_id" to task.task_id.toString())).subscribe(object : ApiSubscriber<ShareResp>() {
            override fun onSuccess(resp: ShareResp?) {
                super.onSuccess(resp)
                // Success is judged by the response code through AbTestUtils, not by the request
                // completing. A code that is not a success shows the server's message.
                if (AbTestUtils.AbTestKeys.isSuccess(resp?.code)) {
                    ToastUtils.show(context, "领取成功，获得${resp?.result?.coin ?: 0}积分")
                    EventBus.getDefault().post(RefreshCoinEvent())
                    // Reloading after a claim lets the server's new status replace the row's
                    // label.
                    refreshData()
                } else {
                    ToastUtils.show(context, resp?.message)
                }
            }
        })
    }

    override fun getPageName(): String {
        return "福利页"
    }
}
