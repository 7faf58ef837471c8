/*
 * Hosts the main screen, where six bottom tabs each lazily build a ContentView page and show it in
 * mContentContainerView; only one page and one TabView are selected at a time, tracked in
 * currentPage and mCurrentTabView. onCreate registers a foreground/background listener that
 * measures use time and may replay the splash ad, then preloads ad slots when the network is up.
 * Through the configViews and initDatas overrides it selects the ShuJia tab, routes the
 * PUSH_EXTRAS extra, logs in when no session exists and handles a stored password code. EventBus
 * subscribers on the main thread switch tabs, set red-dot flags, share, fetch a new token and show
 * push popups, and the companion invoke starts this activity in a cleared new task.
 */
package com.zalratec.hailiangxs.page.main

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View

import cn.jiguang.share.android.api.JShareInterface
import cn.jiguang.share.android.api.PlatActionListener
import cn.jiguang.share.android.api.Platform

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.bytedance.bdtracker.AdPreloader
import com.bytedance.bdtracker.EventPoster
import com.bytedance.bdtracker.AppCacheStore
import com.bytedance.bdtracker.UserSession
import com.bytedance.bdtracker.UpdateChecker
import com.bytedance.bdtracker.ApiSubscriber
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.zalratec.hailiangxs.BaseActivity
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.XsApp
import com.zalratec.hailiangxs.api.ApiClient
import com.zalratec.hailiangxs.bean.AdInfoResp
import com.zalratec.hailiangxs.bean.AddInviteResp
import com.zalratec.hailiangxs.bean.BookResp
import com.zalratec.hailiangxs.bean.BuyChapterBean
import com.zalratec.hailiangxs.bean.CouponsPushEvent
import com.zalratec.hailiangxs.bean.FeedBackFlagEvent
import com.zalratec.hailiangxs.bean.LoginResp
import com.zalratec.hailiangxs.bean.OpenPushSuccessEvent
import com.zalratec.hailiangxs.bean.OpenStatusBean
import com.zalratec.hailiangxs.bean.OpenVipEvent
import com.zalratec.hailiangxs.bean.PushMessageEvent
import com.zalratec.hailiangxs.bean.ShareEvent
import com.zalratec.hailiangxs.bean.ShareSuccessEvent
import com.zalratec.hailiangxs.bean.TokenFailedEvent
import com.zalratec.hailiangxs.bean.UpdateBookFlagEvent
import com.zalratec.hailiangxs.bean.UserInfoResp
import com.zalratec.hailiangxs.bean.support.ChangeTabEvent
import com.zalratec.hailiangxs.page.detail.BookDetailActivity
import com.zalratec.hailiangxs.page.feedback.FeedbackListActivity
import com.zalratec.hailiangxs.page.main.fenlei.FenLeiView
import com.zalratec.hailiangxs.page.main.fenlei.FenLeiView2
import com.zalratec.hailiangxs.page.main.fenlei.FenLeiView3
import com.zalratec.hailiangxs.page.main.fuli.FuliView
import com.zalratec.hailiangxs.page.main.mine.MessagePopup
import com.zalratec.hailiangxs.page.main.mine.MineView
import com.zalratec.hailiangxs.page.main.paihang.RankView
import com.zalratec.hailiangxs.page.main.shucheng.ShuChengView
import com.zalratec.hailiangxs.page.main.shujia.ShujiaView
import com.zalratec.hailiangxs.page.main.view.ContentView
import com.zalratec.hailiangxs.page.main.view.TabView
import com.zalratec.hailiangxs.page.push.PushUtils
import com.zalratec.hailiangxs.page.splash.SplashActivity
import com.zalratec.hailiangxs.page.videoad.FullScreenVideoActivity
import com.zalratec.hailiangxs.page.website.WebsiteActivity
import com.zalratec.hailiangxs.utils.AbTestUtils
import com.zalratec.hailiangxs.utils.AppInitUtils
import com.zalratec.hailiangxs.utils.DialogUtils
import com.zalratec.hailiangxs.utils.PasswordCodeUtils
import com.zalratec.hailiangxs.utils.StatUtils
import com.zalratec.hailiangxs.utils.StatusBarUtils

import kotlinx.android.synthetic.main.main_main_page.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The activity is the click listener for all six tab views, so performClick on any tab runs the
 * matching branch of onClick.
 */
class MainActivity : BaseActivity(), View.OnClickListener {

    /**
     * 当前的页面
     */
    private var currentPage: ContentView? = null

    /**
     * 当前的tab
     */
    private var mCurrentTabView: TabView? = null

    /**
     * Each page stays null until its tab is first clicked, is then created once and reused, and is
     * destroyed in onDestroy if it exists.
     */
    private var mSJView: ShujiaView? = null
    private var mSCView: ShuChengView? = null
    private var mFuLiView: FuliView? = null
    private var mMineView: MineView? = null
    /**
     * Typed as ContentView because onClick picks one of three FenLei variants the first time the
     * tab is opened.
     */
    private var mFenLeiView: ContentView? = null
    private var mRankView: RankView? = null

    /**
     * onBackground subtracts this from the current time to get the seconds reported as use time.
     */
    private var firstTime = 0L//记录进入前台时的时间

    override fun onCreate(savedInstanceState: Bundle?) {
        //判断当前activity是不是所在任务栈的根
        if (!this.isTaskRoot && intent != null) {
            val intent = getIntent()
            val action = intent.action
            // A MAIN/LAUNCHER intent reaching an instance that is not the task root makes it
            // finish; the rest of onCreate still runs after finish().
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == action) {
                finish()
            }
        }

        firstTime = System.currentTimeMillis()
        XsApp.getInstance().isForeground = true
        // The listener is keyed to this activity and removed in onDestroy.
        AppUtils.registerAppStatusChangedListener(this, object : Utils.OnAppStatusChangedListener {

            // Holds the time the app last went to the background, or -1; with -1 the time
            // difference is always larger than the threshold, so the check passes.
            var stamp = -1L
            override fun onForeground() {
                firstTime = System.currentTimeMillis()
                XsApp.getInstance().isForeground = true

                // show_ad_time is in seconds and falls back to 60 when sysInitBean, sys_conf or
                // the value is null. With 60, a return 61 s after going to the background gives
                // 61000 > 60000 and hands off to SplashActivity if a pos_1 ad bean exists; a
                // return after 30 s does nothing.
                val showAdSeconds = XsApp.getInstance().sysInitBean?.sys_conf.let {
                    it?.show_ad_time ?: 60
                }
                if (System.currentTimeMillis() - stamp > showAdSeconds * 1000) {
                    stamp = -1L

                    if (AbTestUtils.AbTestKeys.getAdBean("pos_1") != null) {
                        SplashActivity(this@MainActivity, "backToForeground")
                    }
                }
            }

            override fun onBackground() {
                stamp = System.currentTimeMillis()
                // Whole seconds since firstTime, truncated; for example 95400 ms gives 95.
                val seconds = ((System.currentTimeMillis() - firstTime) / 1000).toInt()
                XsApp.getInstance().isForeground = false
                StatUtils.instance.reportUseTime(seconds)
                if (UserSession.isLogin()) {
                    AbTestUtils.AbTestKeys.onAppBackground()
                }

                // The video-ad event is only logged when a FullScreenVideoActivity is in the
                // activity stack.
                if (ActivityUtils.isActivityExistsInStack(FullScreenVideoActivity::class.java)) {
                    XsApp.getInstance()
                        .onEvent("视频广告", "进入后台")
                }
            }
        })

        // Only API levels 24 and up get the custom status bar.
        if (Build.VERSION.SDK_INT > 23) StatusBarUtils.instance.setStatusBar(this) { }


        // Each ad slot is preloaded only when online and only if the AB-test data holds an ad bean
        // for that slot.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("没有网络，请检查网络连接状态")
        } else {
            if (AbTestUtils.AbTestKeys.getAdBean("pos_5") != null)
                AdPreloader.preloadPos5(this)
            if (AbTestUtils.AbTestKeys.getAdBean("pos_7") != null)
                AdPreloader.preloadPos7(this)
            if (AbTestUtils.AbTestKeys.getAdBean("pos_6") != null)
                AdPreloader.preloadPos6(this)
        }

        // Passing null rather than savedInstanceState means the framework gets no saved state to
        // restore, and this call happens only after the listener, status bar and preloads are set
        // up.
        super.onCreate(null)
    }

    /**
     * Null until the first tab is selected.
     */
    fun getCurrentPage(): ContentView? {
        return currentPage
    }

    /**
     * The AB value main_tab_mode picks the layout, and anything other than "2" or "3" gives the
     * default. The synthetic view ids come from main_main_page, so the other layouts need the same
     * ids for the lookups in this class to find their views.
     */
    override fun getLayoutId(): Int {
        return when (AbTestUtils.AbTestKeys.getValue(R.string.main_tab_mode)) {
            "2" -> R.layout.main_main_page2
            "3" -> R.layout.main_main_page3
            else -> R.layout.main_main_page
        }
    }

    override fun getPageName(): String {
        return "首页"
    }

    override fun configViews() {

        initOnClickListener()
        // The listeners must be set first; without them performClick would select no tab or page.
        mShuJiaTabView.performClick()

        // Handler() binds to the current thread's looper, so this block runs on the main thread
        // after configViews returns. It sets the feedback flags for types 5 and 8 from the cache,
        // then routes the PUSH_EXTRAS value: "2" to the ShuJia tab, "1" to the pushed book if
        // push_id is set, "5" to the feedback list, "7" to a web page and "10" to a popup; other
        // values do nothing.
        Handler().post {
            if (AppCacheStore.isFeedbackNotify(5)) {
                EventPoster.postFeedbackFlag(5, true)
            }
            if (AppCacheStore.isFeedbackNotify(8)) {
                EventPoster.postFeedbackFlag(8, true)
            }
            // 根据推送类型跳转
            when (intent.getStringExtra(PUSH_EXTRAS)) {
                "2" -> mShuJiaTabView.performClick()
                "1" ->
                    if (PushUtils.push_id.isNotEmpty()) BookDetailActivity(
                        this,
                        Integer.parseInt(PushUtils.push_id)
                    )
                "5" -> FeedbackListActivity(this)
                "7" -> WebsiteActivity(this, PushUtils.push_jump_url, PushUtils.push_title)
                "10" -> {
                    // The popup is anchored to mMineTabView, and tapping its message switches to
                    // the Mine tab.
                    val actionSheet = MessagePopup(this)
                    actionSheet.setBackgroundColor(ColorUtils.getColor(R.color.transparent))
                        .showPopupWindow(mMineTabView)
                    actionSheet.setContent(PushUtils.push_title)
                    actionSheet.setOnMessageClickListener(object : MessagePopup.OnMessageClickListener {
                        override fun onMessageClick() {
                            mMineTabView.performClick()
                        }
                    })
                }
            }
        }

        DialogUtils.showStartDialog(this)

        // has_task of 1 shows the FuLi red dot and any other number clears it; a null value leaves
        // it unchanged.
        XsApp.getInstance().sysInitBean?.let {
            it.tips?.has_task?.let {
                mFuLiTabView.setFlag(it == 1)
            }
        }

        AppInitUtils.instance.init()
        val adManager = TTAdSdk.getAdManager()
        LogUtils.e("----TTAdSdk---->${adManager.sdkVersion}")
    }

    /**
     * setIntent makes later getIntent calls see the new intent. Only the value "2" is acted on
     * here, so the other push types are not routed for an intent that reaches an existing
     * instance.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        if ("2" == intent.getStringExtra(PUSH_EXTRAS)) {
            mShuJiaTabView.performClick()
        }
    }

    override fun initDatas() {
        // When UserSession.isLogin() is false, a login runs first, and getData runs only after that login
        // succeeds.
        if (UserSession.isLogin()) {
            getData()
        } else {
            getUserToken()
        }
        // Runs whether or not the user is logged in, so it does not wait for getUserToken.
        getPasswordCode()
        StatUtils.instance.reportLaunch()
        StatUtils.instance.reportActive()
    }

    private fun getPasswordCode() {
        // An empty code still calls invitePasswordCode(null), which can show the invite dialog.
        val passwordCode = PasswordCodeUtils.getCode()
        if (!TextUtils.isEmpty(passwordCode)) {
            // The code is split on '#'. contains() compares whole parts, so "看小说" does not match
            // the "小说" checks. Five parts: the invite data sits at indices 1–3. Four parts: the
            // book id is at index 1 and the chapter at index 2. Three parts: the book at index 1
            // is opened and the code is cleared. In the three- and four-part cases, a code whose
            // book id is not numeric is ignored.
            val split = passwordCode.split("#")
            if (split.contains("看小说") && split.contains("zrjhnovel") && split.size == 5) {
                // Example: "看小说#ABC#12#3#zrjhnovel" gives invite code "ABC", book 12 and chapter
                // "3".
                invitePasswordCode(split)

            }else if (split.contains("小说") && split.contains("zrjhnovel") && split.size == 4 && AbTestUtils.AbTestKeys.isNumber(split[1])){
                showPasswordCode(split[1].toInt(), split[2])
            }else if (split.contains("小说") && split.contains("zrjhnovel") && split.size == 3 && AbTestUtils.AbTestKeys.isNumber(split[1])){
                BookDetailActivity(this, split[1].toInt(), "")
                // Only this branch clears the code itself; the other two clear it through
                // showPasswordCode, and a code that matches no branch stays stored.
                PasswordCodeUtils.setCode("")
            }
        }else{
            invitePasswordCode(null)
        }
    }

    /**
     * With parts, the password dialog for the book is shown first. Then, for every open_status
     * entry with module_id 11 and is_open 1, a "0" invite code shows the invite dialog directly;
     * otherwise addInvite is sent, and on success the returned rmd_code is written into the cached
     * user info.
     */
    private fun invitePasswordCode(parts: List<String>?) {
        // inviteCode of "0" means there is no invite code. Non-numeric bookId and chapterId fall
        // back to "0", so the toInt calls below cannot throw.
        var inviteCode = "0"
        var bookId = "0"
        var chapterId = "0"
        if (parts != null){
            inviteCode = parts[1]
            bookId = if (AbTestUtils.AbTestKeys.isNumber(parts[2])) parts[2] else "0"
            chapterId = if (AbTestUtils.AbTestKeys.isNumber(parts[3])) parts[3] else "0"
            showPasswordCode(bookId.toInt(), chapterId)
        }

        // When sysInitBean is null the list is empty and no invite dialog or request happens.
        val list = XsApp.getInstance().sysInitBean?.open_status ?: ArrayList<OpenStatusBean>()
        list.forEach {
            if (it.module_id == 11 && it.is_open == 1) {
                if (inviteCode == "0") {
                    DialogUtils.showInviteDialog(this, bookId.toInt(), chapterId.toInt())
                }else{
                    ApiClient.getInstance().addInvite(inviteCode)
                        .subscribe(object : ApiSubscriber<AddInviteResp>() {
                            override fun onSuccess(result: AddInviteResp) {
                                val bean = UserSession.getUserInfo()
                                bean.rmd_code = result.result?.rmd_code
                                AppCacheStore.saveUserInfo(bean)
                            }

                            // The result dialog is shown from onFinish without checking success,
                            // so it appears even when addInvite fails.
                            override fun onFinish(success: Boolean, t: AddInviteResp?, e: Throwable?) {
                                DialogUtils.showInviteResultDialog(this@MainActivity, bookId.toInt(), chapterId.toInt())
                            }
                        })
                }
            }
        }
    }

    /**
     * Clearing the code before the request keeps it from being handled again if getPasswordCode
     * runs once more.
     */
    private fun showPasswordCode(bookId: Int, chapterId: String) {
        try {
            PasswordCodeUtils.setCode("")
            ApiClient.getInstance().getBookInfo(bookId)
                .subscribe(object : ApiSubscriber<BookResp>() {
                    override fun onSuccess(t: BookResp?) {
                        super.onSuccess(t)
                        t?.let {
                            it.result?.let { book ->
                                val chapterMap = AppCacheStore.getBuyChapterMap(BuyChapterBean::class.java)
                                // The key is book_id as a string (book 12 gives "12"), and it
                                // replaces any earlier entry for that book before the map is
                                // saved.
                                chapterMap["${book.book_id}"] = book.user_book_chapter_list
                                AppCacheStore.saveBuyChapterMap(chapterMap)
                                LogUtils.e("ChapterMap$chapterMap", AppCacheStore.getBuyChapterMap(BuyChapterBean::class.java))
                                DialogUtils.showPasswordDialog(this@MainActivity, it.result, chapterId)
                            }
                        }
                    }
                })
        }catch (e: Exception){}


    }

    private fun getData() {

        loadShuJia()

        // UpdateChecker.check runs EXIT_TIME (1000 ms) after the shelf request is sent, on the UI thread.
        window.decorView.postDelayed({
            UpdateChecker.check(this, false)
        }, EXIT_TIME)
    }

    /**
     * The login request is sent with an empty parameter map. Only a success code saves the session
     * and goes on to getUserInfo and getData; any other result leaves the user logged out with no
     * retry here.
     */
    private fun getUserToken() {
        ApiClient.getInstance()
            .login(hashMapOf())
            .subscribe(object : ApiSubscriber<LoginResp>() {
                override fun onSuccess(t: LoginResp?) {
                    if (AbTestUtils.AbTestKeys.isSuccess(t?.code)) {
                        UserSession.saveLoginInfo(t?.result)
                        getUserInfo()
                        getData()
                    }
                }
            })
    }

    /**
     * Only the tips object is kept, in mTipsBean; when tips is null the previous value stays.
     */
    fun getUserInfo() {
        ApiClient.getInstance()
            .getUserInfo()
            .subscribe(object : ApiSubscriber<UserInfoResp>() {
                override fun onSuccess(result: UserInfoResp) {
                    result.result?.tips?.let {
                        XsApp.getInstance().mTipsBean = it
                    }
                }
            })
    }

    override fun onResume() {
        super.onResume()

        // 开启推送后返回时，判断推送是否已开启
        if (AbTestUtils.AbTestKeys.isOpeningPush()) {
            // The flag is cleared before the check, so the notification check runs once per return
            // from the push settings.
            AbTestUtils.AbTestKeys.setOpeningPush(false)
            if (AbTestUtils.AbTestKeys.isNotificationEnabled(this)) {
                EventBus.getDefault().post(OpenPushSuccessEvent())
            }
        }

        DialogUtils.showResumeDialog(this)
        // 书城为当前页面时刷新
        if (currentPage == mSCView) {
            mSCView?.refresh()
        }
    }

    //切换tab页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeTab(event: ChangeTabEvent) {
        // Tab numbers 1 to 6 map to ShuJia, ShuCheng, FuLi, Mine, FenLei and Rank; other numbers
        // are ignored. Clicking the tab that is already current returns early in onClick.
        when (event.tab) {
            1 -> {
                mShuJiaTabView.performClick()
            }
            2 -> {
                mShuChengTabView.performClick()
            }
            3 -> {
                mFuLiTabView.performClick()
            }
            4 -> {
                mMineTabView.performClick()
            }
            5 -> {
                mFenLeiTabView.performClick()
            }
            6 -> {
                mRankTabView.performClick()
            }
        }
    }

    override fun onDestroy() {
        // 销毁页面
        mSJView?.destroy()
        mSCView?.destroy()
        mFuLiView?.destroy()
        mMineView?.destroy()
        mFenLeiView?.destroy()
        mRankView?.destroy()
        // The status listener registered in onCreate is removed before super.onDestroy.
        AppUtils.unregisterAppStatusChangedListener(this)

        super.onDestroy()
    }


    private fun initOnClickListener() {

        mShuJiaTabView.setOnClickListener(this)
        mShuChengTabView.setOnClickListener(this)
        mFuLiTabView.setOnClickListener(this)
        mMineTabView.setOnClickListener(this)
        mFenLeiTabView.setOnClickListener(this)
        mRankTabView.setOnClickListener(this)
    }

    /**
     * Each branch follows the same order: return if the tab is already current, deselect the old
     * tab and select the new one, hide the old page, create the page once if it is null, show it
     * in mContentContainerView, then log the tab event. Hiding must come before currentPage is
     * reassigned, or the old page would stay visible.
     */
    override fun onClick(v: View) {
        when (v) {
            mShuJiaTabView -> {
                if (mCurrentTabView == mShuJiaTabView) {
                    return
                }
                mCurrentTabView?.setonSelected(false)
                mCurrentTabView = mShuJiaTabView
                mCurrentTabView?.setonSelected(true)

                currentPage?.hide()
                if (mSJView == null) {
                    mSJView = ShujiaView(this)
                    mSJView?.create()
                }
                currentPage = mSJView
                currentPage?.show(mContentContainerView)

                XsApp.getInstance()
                    .onEvent("底部Tab", "书架")
            }
            mShuChengTabView -> {
                if (mCurrentTabView == mShuChengTabView) {
                    return
                }
                mCurrentTabView?.setonSelected(false)
                mCurrentTabView = mShuChengTabView
                mCurrentTabView?.setonSelected(true)

                currentPage?.hide()
                if (mSCView == null) {
                    mSCView = ShuChengView(this)
                    mSCView?.create()
                }
                currentPage = mSCView
                currentPage?.show(mContentContainerView)

                XsApp.getInstance()
                    .onEvent("底部Tab", "书城")
            }
            mFuLiTabView -> {
                if (mCurrentTabView == mFuLiTabView) {
                    return
                }
                mCurrentTabView?.setonSelected(false)
                mCurrentTabView = mFuLiTabView
                mCurrentTabView?.setonSelected(true)

                currentPage?.hide()
                if (mFuLiView == null) {
                    mFuLiView = FuliView(this)
                    mFuLiView?.create()
                }
                currentPage = mFuLiView
                currentPage?.show(mContentContainerView)

                XsApp.getInstance()
                    .onEvent("底部Tab", "福利")

                // Clears the type-8 flag both in memory (onFeedbackFlag then hides the FuLi red
                // dot) and in the cache, so it does not come back on the next launch.
                EventPoster.postFeedbackFlag(8, false)
                AppCacheStore.setFeedbackNotify(8, false)
            }
            mFenLeiTabView -> {
                if (mCurrentTabView == mFenLeiTabView) {
                    return
                }
                mCurrentTabView?.setonSelected(false)
                mCurrentTabView = mFenLeiTabView
                mCurrentTabView?.setonSelected(true)

                currentPage?.hide()
                if (mFenLeiView == null) {
                    // The variant is fixed when the page is first created; a later change to
                    // fenlei_mode does not swap it while this activity lives.
                    mFenLeiView = when (AbTestUtils.AbTestKeys.getValue(R.string.fenlei_mode)) {
                        "2" -> FenLeiView2(this)
                        "3" -> FenLeiView3(this)
                        else -> FenLeiView(this)
                    }
                    mFenLeiView?.create()
                }
                currentPage = mFenLeiView
                currentPage?.show(mContentContainerView)
                XsApp.getInstance()
                    .onEvent("底部Tab", "分类")

            }
            mRankTabView -> {
                if (mCurrentTabView == mRankTabView) {
                    return
                }
                mCurrentTabView?.setonSelected(false)
                mCurrentTabView = mRankTabView
                mCurrentTabView?.setonSelected(true)

                currentPage?.hide()
                if (mRankView == null) {
                    mRankView = RankView(this)
                    mRankView?.create()
                }
                currentPage = mRankView
                currentPage?.show(mContentContainerView)
                XsApp.getInstance()
                    .onEvent("底部Tab", "排行")
            }
            mMineTabView -> {
                if (mCurrentTabView == mMineTabView) {
                    return
                }
                mCurrentTabView?.setonSelected(false)
                mCurrentTabView = mMineTabView
                mCurrentTabView?.setonSelected(true)

                currentPage?.hide()
                if (mMineView == null) {
                    mMineView = MineView(this)
                    mMineView?.create()
                }
                currentPage = mMineView
                currentPage?.show(mContentContainerView)

                XsApp.getInstance()
                    .onEvent("底部Tab", "我的")
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun openvip(event: OpenVipEvent) {

        // Refreshes the user info and the ad info so that both reflect the new VIP state.
        getUserInfo()

        ApiClient.getInstance().getAdInfo().subscribe(object : ApiSubscriber<AdInfoResp>() {
            override fun onSuccess(t: AdInfoResp?) {
                super.onSuccess(t)
                if (AbTestUtils.AbTestKeys.isSuccess(t?.code)) {
                    // The new ad result is stored before the pos_8 and pos_2 lookups. For pos_8,
                    // sdk_id 4 preloads with this activity and 8 without it, and other values
                    // preload nothing; pos_2 is preloaded only for sdk_id 1.
                    XsApp.getInstance().mAdInfoResult = t?.result
                    AbTestUtils.AbTestKeys.getAdBean("pos_8")?.let {
                        if (it.sdk_id == 4) {
                            AdPreloader.preloadPos8(this@MainActivity)
                        } else if (it.sdk_id == 8) {
                            AdPreloader.preloadPos8()
                        } else if (it.sdk_id == 1) {
                        }
                    }

                    AbTestUtils.AbTestKeys.getAdBean("pos_2")?.let {
                        if (it.sdk_id == 1) {
                            AdPreloader.preloadPos2(this@MainActivity)
                        }
                    }
                }
            }
        })

    }

    //更新了书籍，需要显示小红点
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun hasUpdateBook(event: UpdateBookFlagEvent) {
        // True only if shuJiaList is non-null, non-empty and has at least one item with has_new ==
        // 1; for example three books with one marked new shows the dot.
        val hasNewUpdate =
            if (XsApp.getInstance().shuJiaList?.size ?: 0 > 0) XsApp.getInstance().shuJiaList?.any { it.has_new == 1 } ?: false else false
        mShuJiaTabView.setFlag(hasNewUpdate)
    }

    //展示小红点
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedbackFlag(event: FeedBackFlagEvent) {
        // Type 5 drives the Mine tab dot and type 8 the FuLi tab dot; other types are ignored.
        when (event.getType()) {
            5 ->
                mMineTabView.setFlag(event.isShow())

            8 ->
                mFuLiTabView.setFlag(event.isShow())
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getShareParams(event: ShareEvent) {
        // The identity check means this activity handles only share events it posted itself. Only
        // a completed share posts ShareSuccessEvent, and errors and cancels do nothing.
        if (event.from !== this) return
        JShareInterface.share(
            event.platName, event.params,
            object : PlatActionListener {
                override fun onComplete(platform: Platform?, action: Int, data: HashMap<String, Any>?) {
                    EventBus.getDefault().post(ShareSuccessEvent())
                }

                override fun onError(platform: Platform?, action: Int, errorCode: Int, error: Throwable?) {
                }

                override fun onCancel(platform: Platform?, action: Int) {
                }
            }
        )
    }

    /**
     * Set after the first TokenFailedEvent, so later failures do not log in again; nothing in this
     * class sets it back to false.
     */
    var reGetToken = false

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun reGetToken(event: TokenFailedEvent) {
        if (!reGetToken) {
            getUserToken()
            reGetToken = true
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun pushCoupons(event: CouponsPushEvent) {
        // The same anchored popup as push type "10", but with text taken from the event.
        val actionSheet = MessagePopup(this)
        actionSheet.setContent(event.content)
        actionSheet.setBackgroundColor(ColorUtils.getColor(R.color.transparent))
            .showPopupWindow(mMineTabView)

        actionSheet.setOnMessageClickListener(object : MessagePopup.OnMessageClickListener {
            override fun onMessageClick() {
                mMineTabView.performClick()
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun pushMain(event: PushMessageEvent) {
        LogUtils.e("EventBus收到${event.pushBean}")
        DialogUtils.showPushMessageDialog(this, event.pushBean)
    }

    /**
     * 展示一个popuview
     */
    fun showPopUpView(layoutId: Int, ms: Long): View {

        // Earlier popups are removed first, so the stub holds at most one view from this method.
        // The slide from 0 to -height is posted because the height is only known after layout. The
        // view is inflated with attachToRoot false, added by hand and returned for the caller to
        // fill.
        mPopStub.removeAllViews()
        mPopStub.post {
            ObjectAnimator.ofFloat(mPopStub, "translationY", 0f, -mPopStub.height.toFloat())
                .setDuration(ms)
                .start()
        }
        val view = LayoutInflater.from(this).inflate(layoutId, mPopStub, false)
        mPopStub.addView(view)
        return view
    }


    fun disMissPopUpView(ms: Long) {

        // Does nothing when no popup is showing. Otherwise it slides the stub from -height back to
        // 0 over ms milliseconds and removes the child when the animation ends or is cancelled.
        if (mPopStub.childCount == 0) return

        ObjectAnimator.ofFloat(mPopStub, "translationY", -mPopStub.height.toFloat(), 0f)
            .setDuration(ms)
            .apply {
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {

                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        mPopStub.removeAllViews()
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                        mPopStub.removeAllViews()
                    }

                    override fun onAnimationStart(animation: Animator?) {
                    }

                })
            }
            .start()


    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // Back is consumed and opens the exit dialog instead of letting the activity
                // finish directly.
                DialogUtils.showExitDialog(this)
                true
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }

    private fun loadShuJia() {

        // The ShuJia request is only started here; its response is not used in this class.
        ApiClient.getInstance()
            .getShuJia()
            .subscribe(object : ApiSubscriber<Any?>() {})
    }

    companion object {
        private const val PUSH_EXTRAS = "PUSH_EXTRAS"
        /**
         * Delay in milliseconds before UpdateChecker runs in getData.
         */
        private const val EXIT_TIME = 1000L

        /**
         * Called as MainActivity(context). The default "2" selects the ShuJia tab through the push
         * routing, and NEW_TASK with CLEAR_TASK clears the existing task before this activity
         * starts. A null context starts nothing, and the slide-in transition is applied only when
         * the context is an Activity.
         */
        operator fun invoke(context: Context?, pushExtras: String? = "2") {
            val intent = Intent(context, MainActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .putExtra(PUSH_EXTRAS, pushExtras)
            context?.startActivity(intent)
            if (context is Activity) {
                context.overridePendingTransition(R.anim.in_from_right, R.anim.stay_300)
            }
        }
    }
}
