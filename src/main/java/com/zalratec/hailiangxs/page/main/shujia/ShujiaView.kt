/*
 * Keeps the shelf rows in step with XsApp's shelf list and with EventBus. Each show calls
 * refreshData, which draws the local list at once and, for a signed-in user, asks the server. The
 * server's answer comes back as an UpdateBookFlagEvent that makes this view redraw from the list
 * again. Shelf-change events and sign-in or sign-out events run the same load.
 */
package com.zalratec.hailiangxs.page.main.shujia

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import com.blankj.utilcode.util.BarUtils
import com.bytedance.bdtracker.AppCacheStore
import com.bytedance.bdtracker.UserSession
import com.bytedance.bdtracker.ApiSubscriber
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.XsApp
import com.zalratec.hailiangxs.api.ApiClient
import com.zalratec.hailiangxs.bean.Books
import com.zalratec.hailiangxs.bean.LoginInOrOutEvent
import com.zalratec.hailiangxs.bean.MultiBooksResp
import com.zalratec.hailiangxs.bean.UpdateBookFlagEvent
import com.zalratec.hailiangxs.bean.UpdateShuJiaEvent
import com.zalratec.hailiangxs.page.main.view.ContentView
import kotlinx.android.synthetic.main.view_shujia.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The shelf tab: the app's shelf list (XsApp.shuJiaList) as list rows (shelf mode "list") or grid
 * cells, with the "add a book" cell last. Each show fetches the shelf from the server.
 */
class ShujiaView(context: Context) : ContentView(context) {

    private val rows = ArrayList<ShuJiaEntity>()
    private val adapter = ShuJiaAdapter(context, rows)

    override fun onCreate() {
        LayoutInflater.from(context).inflate(R.layout.view_shujia, this, true)
        mTitleView.setLeftSrc(0)
        // The adapter's span sizes apply only to the layout manager it finds when attached.
        mShuJiaRv.layoutManager = GridLayoutManager(context, 3)
        mShuJiaRv.adapter = adapter
        // Registered here and unregistered in onDestroy, so the view receives events for its whole
        // life between the two calls.
        EventBus.getDefault().register(this)
    }

    override fun initStatusBar() {
        // Runs on every show; the padding is set rather than added, so repeating it changes
        // nothing.
        setPadding(0, BarUtils.getStatusBarHeight(), 0, 0)
    }

    override fun refreshData() {
        loadShelf()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
    }

    /** Shows the shelf as it is, then, with a signed-in user, as the server has it. */
    private fun loadShelf() {
        showShelf()
        // Without a signed-in user only the local list is shown.
        if (!UserSession.isLogin()) return
        ApiClient.getInstance().getShuJia().subscribe(object : ApiSubscriber<MultiBooksResp>() {
            override fun onSuccess(resp: MultiBooksResp?) {
                super.onSuccess(resp)
                // ApiClient has stored the shelf; the tab's red dot and these rows follow it.
                EventBus.getDefault().post(UpdateBookFlagEvent())
            }
        })
    }

    private fun showShelf() {
        // Any mode other than "list", including no saved mode, gives grid cells.
        val type = if (AppCacheStore.getShelfMode() == "list") 0 else 1
        rows.clear()
        // Example: 4 books on the shelf give 5 rows, the last one built from an empty
        // Books.Book().
        for (book in XsApp.getInstance().shuJiaList + Books.Book()) {
            rows.add(ShuJiaEntity(type, book))
        }
        adapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShelfChanged(event: UpdateShuJiaEvent) {
        loadShelf()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogin(event: LoginInOrOutEvent) {
        loadShelf()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBookFlag(event: UpdateBookFlagEvent) {
        // Redraws from the local list only and does not ask the server, so it cannot loop with the
        // event that loadShelf posts.
        showShelf()
    }

    override fun getPageName(): String {
        return "书架页"
    }
}
