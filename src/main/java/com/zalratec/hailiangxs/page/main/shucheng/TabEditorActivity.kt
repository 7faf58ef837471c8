/*
 * Keeps two channel lists that the two adapters share, so changing a list and notifying both
 * adapters is the whole redraw. initDatas loads the user's channels and all channels, and move
 * shifts one channel between the lists on a tap. save sends the ids in mine in their current
 * order, caches the reply and posts it, then closes the screen.
 */
package com.zalratec.hailiangxs.page.main.shucheng

import android.app.Activity
import android.content.Intent
import com.bytedance.bdtracker.AppCacheStore
import com.bytedance.bdtracker.ApiSubscriber
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalratec.hailiangxs.BaseActivity
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.api.BookApi
import com.zalratec.hailiangxs.bean.ChannelBean
import com.zalratec.hailiangxs.bean.MyChannelResp
import com.zalratec.hailiangxs.bean.UpdateTabEvent
import com.zalratec.hailiangxs.commonViews.TitleView
import com.zalratec.hailiangxs.utils.AbTestUtils
import com.zalratec.hailiangxs.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_tab_editor.*
import org.greenrobot.eventbus.EventBus

/**
 * Edits the user's book-city channels: a tap moves a channel between "mine" and the others; the
 * title's right action saves mine on the server and hands them to the book city (UpdateTabEvent).
 */
class TabEditorActivity : BaseActivity() {

    /**
     * The lists must be declared before the adapters, because property initializers run top to
     * bottom and channelAdapter hands each list to its adapter.
     */
    private val mine = ArrayList<ChannelBean>()
    private val others = ArrayList<ChannelBean>()
    private val mineAdapter = channelAdapter(mine)
    private val othersAdapter = channelAdapter(others)

    override fun getLayoutId(): Int {
        return R.layout.activity_tab_editor
    }

    override fun configViews() {
        mTitleView.setOnClickLeftListener(TitleView.OnClickLeftListener { finish() })
        mTitleView.setOnClickRightListener(TitleView.OnClickRightListener { save() })
        rvMyChannel.adapter = mineAdapter
        rvAllChannel.adapter = othersAdapter
        // A position is the row's index in that adapter's list, which is the same list move()
        // removes from.
        mineAdapter.setOnItemClickListener { _, _, position -> move(mine, others, position) }
        othersAdapter.setOnItemClickListener { _, _, position -> move(others, mine, position) }
    }

    override fun initDatas() {
        showLoading()
        BookApi.getInstance().getMyChannel().subscribe(object : ApiSubscriber<MyChannelResp>() {
            override fun onSuccess(resp: MyChannelResp?) {
                super.onSuccess(resp)
                // Without a result the lists stay as they were, which is empty on the first load.
                val result = resp?.result ?: return
                mine.clear()
                mine.addAll(result.my_channel.orEmpty())
                others.clear()
                // Others are all channels whose channel_id is not in mine. For example, all
                // channels 1, 2, 3, 4 with mine 3, 1 leave others 2, 4. A null channel list is
                // read as empty.
                others.addAll(result.all_channel.orEmpty().filter { channel -> mine.none { it.channel_id == channel.channel_id } })
                mineAdapter.notifyDataSetChanged()
                othersAdapter.notifyDataSetChanged()
            }

            override fun onFinish(success: Boolean, resp: MyChannelResp?, e: Throwable?) {
                super.onFinish(success, resp, e)
                dismissLoading()
            }
        })
    }

    private fun move(from: MutableList<ChannelBean>, to: MutableList<ChannelBean>, position: Int) {
        // The channel leaves its list and goes to the end of the other one; both lists changed, so
        // both adapters redraw.
        to.add(from.removeAt(position))
        mineAdapter.notifyDataSetChanged()
        othersAdapter.notifyDataSetChanged()
    }

    private fun save() {
        showLoading()
        // Ids are sent comma-joined in the order of mine; for example, mine 3, 1, 2 sends "3,1,2".
        BookApi.getInstance().saveMyChannel(mine.joinToString(",") { it.channel_id.toString() }).subscribe(object : ApiSubscriber<MyChannelResp>() {
            override fun onSuccess(resp: MyChannelResp?) {
                super.onSuccess(resp)
                // Only a success code caches the reply, posts the server's my_channel and closes
                // the screen. Any other code shows the server's message and keeps the editor open.
                if (AbTestUtils.AbTestKeys.isSuccess(resp?.code)) {
                    AppCacheStore.saveMyChannel(resp)
                    EventBus.getDefault().post(UpdateTabEvent(resp?.result?.my_channel))
                    finish()
                } else {
                    ToastUtils.show(this@TabEditorActivity, resp?.message)
                }
            }

            // onFinish carries both a success flag and an error, so it is where the loading view
            // closes after either outcome.
            override fun onFinish(success: Boolean, resp: MyChannelResp?, e: Throwable?) {
                super.onFinish(success, resp, e)
                dismissLoading()
            }
        })
    }

    override fun getPageName(): String {
        return "频道编辑页"
    }

    private fun channelAdapter(list: MutableList<ChannelBean>) =
            object : BaseQuickAdapter<ChannelBean, BaseViewHolder>(R.layout.item_channel) {
                override fun convert(helper: BaseViewHolder, item: ChannelBean) {
                    helper.setText(R.id.tv_channel, item.channel_name)
                }
            }.apply { setNewData(list) }

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, TabEditorActivity::class.java))
        }
    }
}
