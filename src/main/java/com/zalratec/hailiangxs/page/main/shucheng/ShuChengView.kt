/*
 * A book-store screen that fills a tab pager with the user's channels and runs a once-per-second
 * viewing timer that can pop up a recommended-book dialog. onCreate inflates the layout, then
 * initView wires the pager, tabs and buttons and registers for EventBus. getTabList loads the
 * channels, falling back to the cache, and loadBookRecommendList fetches the timer threshold and
 * the candidate books. The channel list in mSCChannelDataList feeds the adapter's page count and
 * tab titles, and UpdateTabEvent replaces it. startTime and stopTime share stopped, viewTime and
 * timeHandler, and are driven by show, resume, dismiss and the dialog.
 */
package com.zalratec.hailiangxs.page.main.shucheng

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.BarUtils
import com.bytedance.bdtracker.AppCacheStore
import com.bytedance.bdtracker.ApiSubscriber
import com.bytedance.bdtracker.ImageLoader
import com.gyf.immersionbar.ImmersionBar
import com.zalratec.hailiangxs.BaseActivity
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.XsApp
import com.zalratec.hailiangxs.api.BookApi
import com.zalratec.hailiangxs.bean.BookRecommendResp
import com.zalratec.hailiangxs.bean.Books
import com.zalratec.hailiangxs.bean.ChannelBean
import com.zalratec.hailiangxs.bean.MyChannelResp
import com.zalratec.hailiangxs.bean.ShuChengResult
import com.zalratec.hailiangxs.bean.UpdateTabEvent
import com.zalratec.hailiangxs.dialog.BookRecommendDialog
import com.zalratec.hailiangxs.page.main.view.ContentView
import com.zalratec.hailiangxs.page.search.SearchActivity
import com.zalratec.hailiangxs.page.website.WebsiteActivity
import com.zalratec.hailiangxs.utils.AbTestUtils
import com.xiaodu.littlelucky.shake.ShakeActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import java.util.Random

class ShuChengView constructor(context: Context) : ContentView(context) {
    var pagerAdapter: ChannelTabAdapter? = null
    var mSCChannelDataList: List<ChannelBean> = ArrayList() // 栏目列表
    /**
     * Keyed by Int; in this view it is only cleared, in onDestroy.
     */
    var loaderMap: HashMap<Int, List<ShuChengResult>> = HashMap()
    /**
     * Updated from the tab listener with the selected tab's position.
     */
    var tabSelected: Int = 0
    
    private var viewTime: Int = 0 // 观察时间
    var isScroller: Boolean = false // 上下滑动
    private var recommendTime: Int = 0 // 推荐时间
    /**
     * Created lazily by findViewCached and emptied by clearViewCache.
     */
    private var viewCache: HashMap<Int, View>? = null
    private val timeHandler = Handler()
    /**
     * Starts true so the first startTime call actually starts the timer.
     */
    private var stopped: Boolean = true
    /**
     * Candidates for the dialog, replaced only when the recommend request returns a success code
     * and a non-null list.
     */
    private var recommendList: List<Books.Book> = ArrayList()

    override fun initStatusBar() {
        ImmersionBar.with(context as Activity)
                .reset()
                .navigationBarEnable(false)
                .statusBarColorTransform(R.color.colorPrimary)
                .addViewSupportTransformColor(findViewCached(R.id.tabLayout) as TabLayout, R.color.colorPrimary)
                .statusBarDarkFont(true)
                .init()
    }

    /**
     * The layout must be inflated before initView, because findViewCached looks up its children.
     */
    override fun onCreate() {
        LayoutInflater.from(context).inflate(R.layout.view_shucheng, this, true)

        initView()
        getTabList()
        loadBookRecommendList(3)
        showAds()
    }

    private fun showAds() {
        // An image and click target are set only when the bean exists with sdk_type "2" and
        // redirect_type "4" (web page) or "12" (shake screen). In every other case iv_ads is left
        // untouched.
        val bean = AbTestUtils.AbTestKeys.getAdBean("sj_12")
        if (bean != null) {
            if (bean.sdk_type == "2") {
                if (bean.redirect_type == "4") {
                    ImageLoader.loadImage(findViewCached(R.id.iv_ads) as ImageView, bean.pic_url)
                    (findViewCached(R.id.iv_ads) as ImageView).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            WebsiteActivity.start(context as Activity, bean.redirect_url, "")
                        }

                    })
                } else if (bean.redirect_type == "12") {
                    ImageLoader.loadImage(findViewCached(R.id.iv_ads) as ImageView, bean.pic_url)
                    (findViewCached(R.id.iv_ads) as ImageView).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            ShakeActivity.start(context as Activity)
                        }

                    })
                }
            }
        }
    }

    /**
     * Safe to call repeatedly, since startTime returns early while the timer is running.
     */
    fun onResume() {
        startTime()
    }

    override fun onDismiss() {
        stopTime()
    }

    override fun onShow() {
        startTime()
    }

    /**
     * Swaps in an empty list without notifying the adapter, so the pager is not redrawn here.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        mSCChannelDataList = ArrayList()
        loaderMap.clear()
    }

    fun initView() {
        var params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The top margin equals the status bar height, which keeps topLayout below the status bar.
        params.setMargins(0, BarUtils.getStatusBarHeight(), 0, 0)
        (findViewCached(R.id.topLayout) as RelativeLayout).layoutParams = params

        EventBus.getDefault().register(this)

        // The context must be an AppCompatActivity, or this cast throws.
        val fm = (context as AppCompatActivity).supportFragmentManager
        pagerAdapter = ChannelTabAdapter(fm)
        (findViewCached(R.id.viewPager) as ViewPager).adapter = pagerAdapter
        (findViewCached(R.id.tabLayout) as TabLayout).setupWithViewPager(findViewCached(R.id.viewPager) as ViewPager)
        (findViewCached(R.id.tabLayout) as TabLayout).setOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                tabSelected = tab.position
                val customView = tab.customView
                if (customView != null) {
                    val tabTv = customView!!.findViewById<TextView>(R.id.tab_title)
                }
            }

        })
        (findViewCached(R.id.ivSeach) as ImageView).setOnClickListener {
            SearchActivity.start(context as Activity)
            XsApp.getInstance().trackEvent(getPageName(), "书城搜索按钮")
        }
        (findViewCached(R.id.mTabMore) as ImageView).setOnClickListener {
            TabEditorActivity.start(context as Activity)
            XsApp.getInstance().trackEvent(getPageName(), "编辑频道")
        }
    }

    private fun getTabList() {
        (context as BaseActivity).showLoading()
        // showLoading is paired with dismissLoading in onFinish.
        BookApi.getInstance().getMyChannel().subscribe(object : ApiSubscriber<MyChannelResp>() {
            override fun onSuccess(resp: MyChannelResp?) {
                super.onSuccess(resp)
                // The response is cached even when it is null, and onError reads this cache back
                // later.
                AppCacheStore.saveMyChannel(resp)
                if (resp != null) {
                    resp.result?.my_channel?.let { pagerAdapter?.updateData(it) }
                }
            }

            override fun onFinish(success: Boolean, resp: MyChannelResp?, e: Throwable?) {
                super.onFinish(success, resp, e)
                (context as BaseActivity).dismissLoading()
            }

            // On failure the tabs come from the channel list cached by AppCacheStore, and stay empty if
            // there is none.
            override fun onError(e: Throwable?) {
                super.onError(e)
                // 请求失败时使用缓存的频道
                val resp = AppCacheStore.getMyChannel()
                if (resp != null) {
                    resp.result?.my_channel?.let { pagerAdapter?.updateData(it) }
                }
            }
        })
    }

    /**
     * Only called with 3 from onCreate; book_id is sent as "0".
     */
    private fun loadBookRecommendList(type: Int) {
        val param = HashMap<String, String>()
        param["type"] = type.toString()
        param["book_id"] = 0.toString()
        BookApi.getInstance().getBookRecommend(param).subscribe(object : ApiSubscriber<BookRecommendResp>() {
            override fun onSuccess(t: BookRecommendResp) {
                if (AbTestUtils.AbTestKeys.isSuccessCode(t.code)) {
                    // rule1 is the threshold that viewTime must pass. A missing value becomes -1,
                    // which disables the dialog.
                    recommendTime = t.result?.book_rel_info?.rule1
                            ?: -1
                    t.result?.book_rel_list?.let { recommendList = it }
                }
            }
        })
    }

    /**
     * Called on every tick. It does nothing while isScroller is set.
     */
    private fun showRecommendDialog() {
        if (isScroller) {
            return
        }
        // With no threshold the timer is stopped, and it stays stopped until the next startTime.
        if (recommendTime == -1) {
            stopTime()
            return
        }
        // The comparison is strict. For example, with rule1 = 30, viewTime reaches 31 after about
        // 31 seconds, and that tick shows the dialog.
        if (viewTime > recommendTime) {
            val list = AbTestUtils.AbTestKeys.filterRecommendBooks(recommendList)
            if (list.isEmpty()) {
                stopTime()
                return
            }
            // Picks one filtered book at random.
            val book = list[Random().nextInt(list.size)]
            val dialog = BookRecommendDialog(context as Activity, book)
            dialog.show()
            // Dismissing the dialog calls startTime, which resets viewTime to 0, so the next
            // dialog needs another full interval.
            dialog.setOnDismissListener { startTime() }
            // This removes the tick already posted above, so the timer does not run while the
            // dialog is open.
            stopTime()
        }
    }

    // 每秒累加观察时间，并检查是否弹出推荐
    private fun tickViewTime() {
        if (stopped) {
            return
        }
        // The next tick is posted before the dialog check; stopTime() removes it, so a later
        // startTime() runs the only chain.
        timeHandler.postDelayed({
            viewTime++

            tickViewTime()
        }, 1000)
        showRecommendDialog()
    }

    /**
     * The early return prevents a second tick chain. viewTime is reset each time the timer
     * actually starts.
     */
    private fun startTime() {
        if (!stopped) {
            return
        }
        viewTime = 0
        stopped = false
        tickViewTime()
    }

    private fun stopTime() {
        stopped = true
        // A null token removes every callback posted to this handler.
        timeHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Delivered on the main thread because the handler touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabsUpdated(event: UpdateTabEvent) {
        var channelList = event.list
        if (channelList == null) return

        // A null list is ignored above. After the update, the tab at the last index of the new
        // list is selected.
        pagerAdapter?.updateData(channelList)

        (findViewCached(R.id.tabLayout) as TabLayout).getTabAt(channelList.size - 1)?.select()

    }

    /**
     * Each page is a ShuChengFragment built with this view and its position in a bundle. The
     * adapter reads mSCChannelDataList directly.
     */
    inner class ChannelTabAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            val fragment = ShuChengFragment(this@ShuChengView)
            val bundle = Bundle()
            bundle.putInt("position", position)
            fragment.arguments = bundle
            return fragment
        }

        override fun getCount(): Int {
            return mSCChannelDataList.size
        }

        fun getTabView(position: Int): View {
            // Inflated without a parent; it becomes the tab's custom view.
            val view = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.fg_top_style, null)
            val tabTv = view.findViewById<View>(R.id.tab_title) as TextView
            tabTv.text = mSCChannelDataList[position].channel_name

            return view
        }

        /**
         * notifyDataSetChanged runs first so that TabLayout, linked by setupWithViewPager,
         * rebuilds its tabs before getTabAt(i) receives the custom views. The offscreen limit is
         * then set to the channel count, which keeps every page alive.
         */
        fun updateData(list: List<ChannelBean>) {
            mSCChannelDataList = list
            notifyDataSetChanged()
            for (i in 0 until list.size) {
                val tabAt = (findViewCached(R.id.tabLayout) as TabLayout).getTabAt(i)
                val tabView = getTabView(i)
                tabAt?.customView = tabView
            }
            (findViewCached(R.id.viewPager) as ViewPager).offscreenPageLimit = list.size
        }
    }

    /**
     * Caches each lookup by id so repeated calls skip findViewById.
     */
    override fun findViewCached(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var v = viewCache!![id]
        if (v == null) {
            v = super.findViewById(id)
            viewCache!![id] = v
        }
        return v
    }

    /**
     * Needed if the inflated views are replaced, or stale views would be returned.
     */
    override fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Used as the page name in trackEvent calls.
     */
    override fun getPageName(): String {
        return "书城页"
    }

}
