/*
 * Builds the "mine" tab content: onCreate picks a layout by AB test type, registers on the
 * EventBus, wires clicks, renders the cached user and then shows or hides sections from the app's
 * SysInitBean open_status and menu_list. Server data arrives through BookApi subscriptions:
 * getCoin fills balances, invite progress, the withdraw entry and the VIP card, and getUserCoupons
 * fills the coupon count; refreshData triggers both. The @Subscribe handlers rerun these loaders
 * on login, purchase, share and VIP events, and swap the banner between a TTAdSdk ad and a local
 * XBanner. The register in onCreate is paired with the unregister in onDestroy.
 */
package com.zalratec.hailiangxs.page.main.mine

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.BarUtils
import com.bytedance.bdtracker.AppCacheStore
import com.bytedance.bdtracker.UserSession
import com.bytedance.bdtracker.ApiSubscriber
import com.bytedance.bdtracker.ImageLoader
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTBannerAd
import com.gyf.immersionbar.ImmersionBar
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.XsApp
import com.zalratec.hailiangxs.api.BookApi
import com.zalratec.hailiangxs.bean.AccChangeEvent
import com.zalratec.hailiangxs.bean.AdBeanRefreshEvent
import com.zalratec.hailiangxs.bean.AdInfoResp
import com.zalratec.hailiangxs.bean.BuyCoinSuccessEvent
import com.zalratec.hailiangxs.bean.FeedBackFlagEvent
import com.zalratec.hailiangxs.bean.LastLoginInfo
import com.zalratec.hailiangxs.bean.LoginInOrOutEvent
import com.zalratec.hailiangxs.bean.MenuBean
import com.zalratec.hailiangxs.bean.MineResp
import com.zalratec.hailiangxs.bean.OpenStatusBean
import com.zalratec.hailiangxs.bean.OpenVipEvent
import com.zalratec.hailiangxs.bean.ReadTimeEvent
import com.zalratec.hailiangxs.bean.RefreshCoinEvent
import com.zalratec.hailiangxs.bean.RewardVideoEvent
import com.zalratec.hailiangxs.bean.ShareResp
import com.zalratec.hailiangxs.bean.ShareSuccessEvent
import com.zalratec.hailiangxs.bean.SysConfBean
import com.zalratec.hailiangxs.bean.SysInitBean
import com.zalratec.hailiangxs.bean.UserCouponsResp
import com.zalratec.hailiangxs.bean.UserInfoResp
import com.zalratec.hailiangxs.bean.support.ChangeTabEvent
import com.zalratec.hailiangxs.dialog.InviteDialog
import com.zalratec.hailiangxs.page.coin.CoinOrderListActivity
import com.zalratec.hailiangxs.page.coin.CoinRechargeActivity
import com.zalratec.hailiangxs.page.coupons.CouponsListActivity
import com.zalratec.hailiangxs.page.feedback.FeedbackListActivity
import com.zalratec.hailiangxs.page.giftcode.GiftCodeActivity
import com.zalratec.hailiangxs.page.history.HistoryActivity
import com.zalratec.hailiangxs.page.invite.MyInviteActivity
import com.zalratec.hailiangxs.page.login.LoginActivity
import com.zalratec.hailiangxs.page.main.view.ContentView
import com.zalratec.hailiangxs.page.settings.SettingActivity
import com.zalratec.hailiangxs.page.userPrefs.UserPrefsActivity
import com.zalratec.hailiangxs.page.userinfo.UserInfoActivity
import com.zalratec.hailiangxs.page.vip.VipActivity
import com.zalratec.hailiangxs.page.wallet.WalletActivity
import com.zalratec.hailiangxs.page.website.WebsiteActivity
import com.zalratec.hailiangxs.utils.AbTestUtils
import com.zalratec.hailiangxs.utils.CountDownUtils
import com.zalratec.hailiangxs.utils.DateUtils
import com.zalratec.hailiangxs.utils.DialogUtils
import com.zalratec.hailiangxs.utils.StatUtils
import com.stx.xhb.xbanner.transformers.Transformer

import kotlinx.android.synthetic.main.view_main_mine.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.Subscriber

/**
 * Acts as its own View.OnClickListener: each view registered in bindClickListeners is routed to
 * onClick, which matches the clicked view by reference.
 */
class MineView(context: Context) : ContentView(context), View.OnClickListener {

    /**
     * Holds the last book_balance written by getCoin; it stays 0 until the first successful
     * response.
     */
    var book_coin: Int = 0
    /**
     * Set in onCreate from the open_status entry with module_id 7 and read by getCoin to decide
     * mFuli's visibility; it stays false when that entry is missing.
     */
    var fuli_is_open = false

    override fun onCreate() {
        // Any value other than "2" or "3", including unknown ones, inflates view_main_mine. The
        // synthetic view references below are used whichever layout was inflated, so all three
        // layouts are expected to carry the same ids.
        val abTestType = AbTestUtils.getAbTestType()
        when (abTestType) {
            "0","1" -> {
                LayoutInflater.from(context).inflate(R.layout.view_main_mine, this, true)
            }
            "2" -> {
                LayoutInflater.from(context).inflate(R.layout.view_main_mine2, this, true)
            }
            "3" -> {
                LayoutInflater.from(context).inflate(R.layout.view_main_mine3, this, true)
            }
            else -> {
                LayoutInflater.from(context).inflate(R.layout.view_main_mine, this, true)
            }
        }
        // Every @Subscribe method below uses ThreadMode.MAIN, so the handlers can touch views
        // directly.
        EventBus.getDefault().register(this)
        // Runs after inflation because the synthetic references resolve against the inflated
        // children.
        bindClickListeners()
        // fromCache defaults to true, so the first render uses UserSession's cached user with no
        // network round trip.
        initData()
        // A remote ad config for pos_4 selects the TTAdSdk banner; without it the local XBanner
        // from adMap is shown. adInfo repeats this choice when ads are refreshed.
        if (null != AbTestUtils.getAdConfig("pos_4")){
            showBannerAd()
        }else{
            showLocalBanner()
        }



        // A missing SysInitBean or open_status list becomes empty, so no module toggle applies and
        // each view keeps the visibility set in its layout XML.
        var openStatusList: List<OpenStatusBean>? =
            XsApp.getInstance().getSysInitBean()?.open_status ?: emptyList()

        // Each module_id maps to one section: is_open == 1 shows it and any other value hides it.
        // If the same id appears twice, the later entry wins because it overwrites the visibility.
        openStatusList!!.forEach {
            if (it.module_id == 3) {
                mCode.visibility = if (it.is_open==1){
                     View.VISIBLE
                }else{
                     View.GONE
                }
            }
            if(it.module_id ==1){
                mIntegralTab.visibility = if (it.is_open==1){
                    View.VISIBLE
                }else{
                    View.GONE
                }
            }
            // Module 7 is not applied to a view here; it is stored and used later, once getCoin
            // knows new_user_cashout.
            if(it.module_id ==7){
                fuli_is_open = it.is_open==1
            }
            if(it.module_id == 8){
                mCash.visibility = if (it.is_open==1){
                    View.VISIBLE
                }else{
                    View.GONE
                }
            }
            // Module 11 toggles two views together: the invite layout and the invite-code entry.
            if (it.module_id == 11){
                if (it.is_open==1){
                    invite_layout.visibility = View.VISIBLE
                    mInviteCode.visibility = View.VISIBLE
                }else{
                    invite_layout.visibility = View.GONE
                    mInviteCode.visibility = View.GONE
                }
            }

            if (it.module_id == 14){
                mRechargeCoin.visibility = if (it.is_open== 1){
                    View.VISIBLE
                }else{
                    View.GONE
                }
            }
        }


        // Every menu entry with status 1 rebinds the same check-in row. When several entries
        // qualify, the last one's title, icon, text and jump_url remain. Entries with any other
        // status leave the row as the layout sets it.
        var menuBeans: List<MenuBean>? =
            XsApp.getInstance().getSysInitBean()?.menu_list ?: emptyList()
        menuBeans!!.forEach { menuBean ->
            if (menuBean.status==1){
                mRelCheckIn.visibility= View.VISIBLE
                mTvCheckIn.setTitle(menuBean.title)
                val iconView = mTvCheckIn.findViewById<ImageView>(R.id.iv_icon)
                iconView.visibility=View.VISIBLE
                ImageLoader.loadImage(iconView,menuBean.icon_url)
                mTvCheckInContent.text=menuBean.describe
                // The listener captures this menuBean, so a click opens its jump_url; a later
                // qualifying entry replaces the listener.
                mRelCheckIn.setOnClickListener{
                    WebsiteActivity.open(context as Activity,menuBean.jump_url)
                }
            }
        }


        // share_coin is shown as it is, followed by a suffix. Without sys_conf the label keeps its
        // layout text.
        var sysInitBean: SysInitBean? =
            XsApp.getInstance().getSysInitBean()
        if (sysInitBean != null) {
            var sysConfBean: SysConfBean? = sysInitBean.sys_conf;
            if (sysConfBean != null) {
                mSharePoint.text= "${sysConfBean.share_coin}积分"
            }
        }
    }

    override fun initStatusBar() {
        // The context is cast to Activity, which throws if the view is hosted elsewhere. Each call
        // resets ImmersionBar on that Activity and sets dark status-bar icons.
        ImmersionBar.with(context as Activity)
            .reset()
            .navigationBarEnable(false)
            .statusBarDarkFont(true)
            .init()
     }

    /**
     * Refreshes only server-backed numbers: balances, invite data and the VIP card through
     * getCoin, plus the coupon count. Name and avatar are not reloaded here.
     */
    override fun refreshData() {
        getCoin()
        getUserCoupons()
    }

    override fun onPause() {
    }

    override fun onDestroy() {
        // Releases the registration made in onCreate. Without it the default bus keeps referencing
        // this view and keeps delivering events to it.
        EventBus.getDefault().unregister(this)
    }

    private fun bindClickListeners() {
        // The top padding equals BarUtils.getStatusBarHeight(), which keeps header content out of
        // the status bar area.
        headLayout.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0)
        mSignTab.setOnClickListener(this)
        mCoinTab.setOnClickListener(this)
        mMallTab.setOnClickListener(this)
        mFuliTab.setOnClickListener(this)
        mShareInvite.setOnClickListener(this)

        mSetting.setOnClickListener(this)
        mUserInfo.setOnClickListener(this)
        mCode.setOnClickListener(this)
        sivReadHistory.setOnClickListener(this)
        mShare.setOnClickListener(this)
        mServer.setOnClickListener(this)
        mFeedback.setOnClickListener(this)
        mLoginBtn.setOnClickListener(this)
        mReadPrefs.setOnClickListener(this)
        mCash.setOnClickListener(this)
        mFuli.setOnClickListener(this)
        layout_vip.setOnClickListener(this)
        mInviteCode.setOnClickListener(this)
        mRechargeCoin.setOnClickListener(this)
        mCouponsTab.setOnClickListener(this)
        mIntegralTab.setOnClickListener(this)
    }

    private fun initData() {
        // Renders the cached user and requests the share image; neither call depends on the other.
        loadUserInfo()
        getShareImg()
    }

    //优惠券数量
    private fun getUserCoupons(){
        // A non-success code resets the count to "0". A success with a null result keeps the
        // previous text. Only onSuccess is overridden here. The mCouponsTab click later passes
        // this text to CouponsListActivity.
        BookApi.getInstance().getUserCoupons().subscribe(object : ApiSubscriber<UserCouponsResp>() {
            override fun onSuccess(resp: UserCouponsResp) {

                if (AbTestUtils.isSuccess(resp.code)) {

                    val coupons = resp.result
                    if (coupons != null) {
                        mCouponsNum.text = coupons.total_number.toString()
                    }
                } else {
                    mCouponsNum.text = "0"
                }
            }
        })
    }

    /**
     * true renders the cached UserSession.getUserInfo() without a request. false fetches from the server and caches
     * the result via UserSession.saveUserInfo before rendering; a null result leaves the view unchanged.
     */
    private fun loadUserInfo(fromCache: Boolean = true) {
        if (fromCache) {
            // The login handler calls this with event.isLogin(), so the cached path runs on login.
            // The network path runs on logout and on OpenVipEvent.
            setUserInfo(UserSession.getUserInfo())
        } else {
            BookApi.getInstance().getUserInfo().subscribe(object : ApiSubscriber<UserInfoResp>() {
                override fun onSuccess(t: UserInfoResp) {
                    t.result?.also {
                        UserSession.saveUserInfo(it)
                        setUserInfo(it)
                    }
                }
            })
        }
    }

    /**
     * Fills name, ID, login widgets, avatar and the VIP card from one user object. Callers are
     * loadUserInfo and the AccChangeEvent handler.
     */
    private fun setUserInfo(it: UserInfoResp.UserInfo) {
        mNameTv.text = it.nickname
        mUserId.text = "ID:${it.user_number}"
        // Reads UserSession.getLoginInfo(), not the passed user. is_device 0 hides the login button and shows the
        // edit and login-type icons.
        if (UserSession.getLoginInfo().is_device == 0) {
            mLoginBtn.visibility = View.GONE
            ivEditInfo.visibility = View.VISIBLE
            mLoginTypeIv.visibility = View.VISIBLE
            setLoginTypeIcon(UserSession.getLoginInfo().platform_type)
        } else {
            mLoginBtn.visibility = View.VISIBLE
            ivEditInfo.visibility = View.GONE
            mLoginTypeIv.visibility = View.GONE
        }
        ImageLoader.loadCircleImage(mImg, it.avatar)

        // For a VIP user this also restarts the CountDownUtils countdown inside setVip.
        setVip(it.is_vip, it.vip_effective_time)
    }

    /**
     * A missing vipEffectiveTime counts as 0, as getCoin stores it.
     */
    private fun setVip(isVip: Int?, vipEffectiveTime: Long?) {
        // Only isVip == 1 counts as VIP; null and every other value take the non-VIP branch.
        if (isVip == 1) {
            layout_vip.setBackgroundResource(R.drawable.bg_mine_vip_open)
            img_vip_logo.setImageResource(R.drawable.ic_vip_logo)
            tv_vip.text = "已开通VIP"
            tv_vip_date.text = "${DateUtils.formatDate(vipEffectiveTime ?: 0L)}" + "到期"


            // The duration is DateUtils.downTime of the expiry. start runs on the instance
            // returned by getInstance() on every VIP render, and both setUserInfo and getCoin
            // reach this line.
            CountDownUtils.getInstance().start(DateUtils.downTime(vipEffectiveTime ?: 0L),object :CountDownUtils.CountDownListener{
                // Ticks are ignored; only the finish callback changes the UI.
                override fun onTick(day: Long, hour: Long, minutes: Long, seconds: Long) {

                }

                override fun onFinish() {
                    // When the countdown ends, the card switches to the non-VIP state and the else
                    // branch runs setUserVip(0).
                    setVip(0, 0L)
                }
            })


            tv_vip_open.text = "立即续费"
        } else {
            layout_vip.setBackgroundResource(R.drawable.bg_mine_vip_normal)
            img_vip_logo.setImageResource(R.drawable.ic_vip_logo_normal)
            tv_vip.text = "暂未开通VIP"
            tv_vip_date.text = "会员全场无广告"
            tv_vip_open.text = "立即开通"
            // Only this branch writes AppCacheStore's VIP flag, and only with 0; the VIP branch
            // leaves it untouched.
            AppCacheStore.setUserVip(0)
        }
    }

    private fun setLoginTypeIcon(loginType: Int?) {
        // platform_type 1 and 2 each get their own drawable; null, 4 and any other value fall to
        // the phone icon.
        when (loginType) {
            2 -> {

                mLoginTypeIv.setBackgroundResource(R.drawable.ic_login_qq)
            }
            1 -> {
                mLoginTypeIv.setBackgroundResource(R.drawable.ic_login_wechat)
            }
            else -> {
                mLoginTypeIv.setBackgroundResource(R.drawable.ic_login_phone)
            }
        }
    }

    /**
     * Besides the coin labels, this applies the whole mine summary. It posts the read time, fills
     * the invite text and progress, sets mFuli's visibility and the VIP card, and then writes the
     * balance and expiry to the caches.
     */
    private fun getCoin() {
        BookApi.getInstance().getMineInfo().subscribe(object : ApiSubscriber<MineResp>() {
            override fun onSuccess(mine: MineResp) {
                if (AbTestUtils.isSuccess(mine.code)) {
                    mine.result?.also {
                        it.read_time?.also {
                            // The read time goes through the bus rather than straight to the
                            // label. onReadTime on this same view receives it and writes
                            // getTodayTime() into mReadTimeTv.
                            EventBus.getDefault().post(ReadTimeEvent(it.toInt()))
                        }
                        mTvMallNum.text = "${it.k_coin}"
                        mInviteTv.text = it.invite_desc
                        mTvCoinNum.text = "${it.book_balance}"
                        tv_coin.text = "${it.book_balance}书币"
                        book_coin = it.book_balance

                        // The > 0 guard prevents an integer division by zero. The result is a
                        // whole-number percent: 3 invites out of 7 gives 300 / 7 = 42. With no
                        // maximum, the bar keeps its previous progress.
                        if (it.invite_max_number > 0) {
                            mProgressBar.progress =
                                it.user_invite_number * 100 / it.invite_max_number
                        }
                        // mFuli shows only when module 7 is open and new_user_cashout is not 1.
                        // When the module is closed, mFuli is hidden whatever the server flag
                        // says.
                        if (fuli_is_open){
                            if (it.new_user_cashout == 1) {
                                mFuli.visibility = View.GONE
                            } else {
                                mFuli.visibility = View.VISIBLE
                            }
                        }else{
                            mFuli.visibility = View.GONE
                        }

                        setVip(it.is_vip, it.vip_effective_time)


                        AppCacheStore.setUserBookBalance(it.book_balance)


                        // Only vip_effective_time is merged into the cached user, with null stored
                        // as 0L. The user is saved through AppCacheStore.saveUserInfo, whereas
                        // loadUserInfo saves through UserSession.saveUserInfo.
                        val info = UserSession.getUserInfo()
                        info.vip_effective_time = it.vip_effective_time?:0L
                        AppCacheStore.saveUserInfo(info)
                    }
                } else {
                    // On a failed code only the read-time label resets to "0"; balances and the
                    // VIP card keep what they showed.
                    mReadTimeTv.text = "0"
                }
            }
        })
    }

    fun showBannerAd() {
        // If the container already holds an ad view, it is shown and the local banner hidden
        // before a new load starts. An empty container keeps its current visibility until
        // onBannerAdLoad adds a view.
        if (flBannerContainer.childCount != 0) {
            flBannerContainer.visibility = View.VISIBLE
            mBanner.visibility = View.GONE
        }
        loadAdBanner()
    }

    private fun loadAdBanner() {
        // A new TTAdNative is created on every load, including reloads after a dislike. The
        // accepted image size of 600 by 150 is a 4:1 ratio, the same ratio as the container height
        // set below (screen width / 4).
        TTAdSdk.getAdManager().createAdNative(context).loadBannerAd(
            AdSlot
                .Builder()
                .setCodeId(AbTestUtils.getAdCodeId("pos_4"))
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 150)
                .build(),
            object : TTAdNative.BannerAdListener {
                override fun onError(code: Int, message: String?) {
                    LogUtils.e(message)
                    // Both callbacks make the same StatUtils.reportAd call except for the last
                    // argument, which is 0 here and 1 after a load.
                    StatUtils.reportAd(1, 4, 1, 2, 0, 1, 0)
                }

                override fun onBannerAdLoad(ttBannerAd: TTBannerAd?) {
                    // The interval passed is 30 * 1000 = 30000.
                    ttBannerAd?.setSlideIntervalTime((30 * 1000))
                    ttBannerAd?.setShowDislikeIcon(object : TTAdDislike.DislikeInteractionCallback {
                        // Choosing a dislike reason requests a new banner rather than hiding the
                        // slot; cancelling does nothing.
                        override fun onSelected(position: Int, value: String?) {
                            loadAdBanner()
                        }

                        override fun onCancel() {

                        }

                    })
                    //获取广告banner的View
                    var bannerView: View? = null
                    // A null ad or a null bannerView leaves the container unchanged, but the
                    // report below still runs.
                    if (ttBannerAd != null) {
                        bannerView = ttBannerAd.bannerView
                    }
                    if (bannerView != null) {
                        // A quarter of ScreenUtils.getScreenWidth(); for example, 1080 gives 270.
                        val height = (ScreenUtils.getScreenWidth() / 4)

                        //把Banner View 添加到容器中
                        flBannerContainer.layoutParams.height = height
                        // Old children are removed first, so the container holds at most one
                        // banner after each load.
                        flBannerContainer.removeAllViews()
                        flBannerContainer.addView(bannerView)
                        flBannerContainer.visibility = View.VISIBLE
                        mBanner.visibility = View.GONE
                    }
                    StatUtils.reportAd(1, 4, 1, 2, 0, 1, 1)
                    ttBannerAd?.setBannerInteractionListener(object : TTBannerAd.AdInteractionListener {
                        override fun onAdClicked(view: View?, type: Int) {
                        }

                        override fun onAdShow(view: View?, type: Int) {
                        }
                    })
                }
            },
        )

    }

    fun showLocalBanner() {
        // Makes the local banner visible and the ad container gone before setupLocalBanner runs;
        // that method hides mBanner again when there is no data.
        mBanner.visibility = View.VISIBLE
        flBannerContainer.visibility = View.GONE
        setupLocalBanner()
    }

    private fun setupLocalBanner() {
        // A null adMap or a missing key yields an empty list, which hides the banner and skips the
        // setup.
        val bannerList = XsApp.getInstance().adMap?.get("sj_6") ?: emptyList()
        if (bannerList.isEmpty()) {
            mBanner.visibility = View.GONE
            return
        }
        mBanner.visibility = View.VISIBLE
        mBanner.run {
            setPageTransformer(Transformer.Default)
            // Auto-play is on only with two or more items; a single item stays still.
            setAutoPlayAble(bannerList.size > 1)
            setBannerData(R.layout.item_banner, bannerList)
            // Clicks on local banner items are accepted but do nothing.
            setOnItemClickListener { _, _, _, _ -> }
            // Each model is cast to AdInfoResp.AdBean and its xBannerUrl is loaded, so the adMap
            // entries must be of that type.
            loadImage { _, model, view, _ ->
                ImageLoader.loadImage(view as ImageView, (model as AdInfoResp.AdBean).xBannerUrl as String?)
            }
        }
    }


    private fun getShareImg() {
        BookApi.getInstance().getShareImg(2)
            .subscribe(object : Subscriber<Any?>() {
                override fun onNext(t: Any?) {
                }

                override fun onError(e: Throwable?) {
                }

                override fun onCompleted() {
                }
            })
    }

    private fun getShareReward() {
        // Called from onShareSuccess. A success code shows a fixed toast; any other code shows the
        // server's message.
        BookApi.getInstance().getShareReward().subscribe(object : ApiSubscriber<ShareResp>() {
            override fun onSuccess(resp: ShareResp) {
                if (AbTestUtils.isSuccess(resp.code)) {
                    ToastUtils.showShort("分享成功")
                } else {
                    ToastUtils.showShort(resp.message)
                }
            }

            // getCoin is called here rather than in onSuccess, so the balances also refresh for
            // any outcome that ApiSubscriber reports through onFinish.
            override fun onFinish(success: Boolean, resp: ShareResp?, error: Throwable?) {
                super.onFinish(success, resp, error)
                getCoin()
            }
        })
    }

    private fun setFlag(show: Boolean) {
        // Driven only by FeedBackFlagEvent, it shows or hides the feedback badge.
        if (show) {
            feedbackFlag.visibility = View.VISIBLE
        } else {
            feedbackFlag.visibility = View.GONE
        }
    }

    override fun onClick(it: View?) {
        // The Activity cast runs for every click, before matching. A view not listed below falls
        // through without any action.
        val activity = context as Activity
        when (it) {
            mSignTab -> {
                WebsiteActivity.start(
                    activity,
                    AbTestUtils.getUrl(R.string.USER_SIGN_URL),
                    "签到"
                )
                XsApp.getInstance().trackEvent(getPageName(), "签到")
            }
            mCode -> {
                GiftCodeActivity.start(activity)
                XsApp.getInstance().trackEvent(getPageName(), "礼包码")
            }
            mMallTab -> {
                WalletActivity(activity)
            }
            mSetting -> {
                SettingActivity.start(activity)
                XsApp.getInstance().trackEvent(getPageName(), "设置点击")
            }
            mUserInfo -> {
                // Branches on the stored login platform. Types 1 and 2 show a dialog instead of
                // the editor, 4 opens UserInfoActivity, and any other value, including null, opens
                // LoginActivity.
                when (UserSession.getLoginInfo().platform_type) {
                    1, 2 -> {
                        DialogUtils.showCommonDialog(
                            activity,
                            "",
                            "亲，目前第三方登录不支持修改个人资料哦，您可以切换为手机号登录进行修改~",
                            DialogInterface.OnClickListener { dialog, _ ->
                                dialog.dismiss()
                            },
                            false
                        )
                    }
                    4 -> {
                        UserInfoActivity.start(activity)
                        XsApp.getInstance().trackEvent(getPageName(), "个人信息点击")
                    }
                    else -> {
                        LoginActivity.start(activity)
                    }
                }

            }
            mLoginBtn -> {
                LoginActivity.start(activity)
                XsApp.getInstance().trackEvent(getPageName(), "登录点击")
            }
            mCoinTab -> {
                CoinOrderListActivity(activity)
            }
            sivReadHistory -> {
                HistoryActivity.invoke(activity)
                XsApp.getInstance().trackEvent(getPageName(), "阅读历史点击")
            }
            mShare -> {
                // The image is the value cached in AppCacheStore at click time; it is not fetched
                // here.
                val shareImg = AppCacheStore.getShareImg()
                DialogUtils.showShareDialog(activity, img_url = shareImg)
                XsApp.getInstance().trackEvent(getPageName(), "分享点击")
            }
            mFeedback -> {
                FeedbackListActivity.start(activity)
                XsApp.getInstance().trackEvent(getPageName(), "意见反馈点击")
            }
            mReadPrefs -> {
                UserPrefsActivity.start(activity)
            }
            // The cash entry and mFuli both open the same withdraw page.
            mCash, mFuli -> {
                WebsiteActivity.start(
                    activity,
                    AbTestUtils.getUrl(R.string.WANT_WITHDRAW),
                    "我要提现",
                )
            }
            mServer -> {
                DialogUtils.showServiceDialog(activity)
                XsApp.getInstance().trackEvent(getPageName(), "联系客服点击")
            }
            layout_vip -> {
                VipActivity(activity, true)
                StatUtils.reportClick(4, 1)
            }
            mShareInvite -> {
                MyInviteActivity.start(activity)

            }
            mInviteCode -> {
                // A null rmd_code is passed as an empty string.
                InviteDialog(activity, true, UserSession.getUserInfo().rmd_code ?: "").show()
            }
            mFuliTab -> {
                // Posts ChangeTabEvent(3) on the bus instead of starting an activity.
                EventBus.getDefault().post(ChangeTabEvent(3))
            }
            mRechargeCoin -> {
                CoinRechargeActivity(activity, false)
                StatUtils.reportClick(3, 1)
            }
            mCouponsTab -> {
                // Passes the coupon count currently on screen, as last set by getUserCoupons or by
                // the layout.
                CouponsListActivity(activity, mCouponsNum.text.toString())
            }
            mIntegralTab -> {
                WebsiteActivity.start(activity, AbTestUtils.getUrl(R.string.SHOP_URL), "积分商城")
                XsApp.getInstance().trackEvent(getPageName(), "积分商城点击")
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun login(event: LoginInOrOutEvent) {
        loadUserInfo(event.isLogin())
        getCoin()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun change(event: AccChangeEvent) {
        // Re-renders from the cache, then builds a fresh last-login record from the stored
        // platform name and phone plus the current nickname and avatar.
        var cache = UserSession.getUserInfo()

        setUserInfo(cache)

        var lastLoginInfo: LastLoginInfo =
            LastLoginInfo()


        // Platform name and phone come from getLastLogin(). Nickname and avatar are copied only when
        // non-null, otherwise LastLoginInfo keeps its defaults.
        lastLoginInfo.setPlatName(AppCacheStore.getLastLogin().getPlatName())
        lastLoginInfo.setTel(AppCacheStore.getLastLogin().getTel())
        cache.nickname?.let {
            lastLoginInfo.setUserName(it)
        }
        cache.avatar?.let {
            lastLoginInfo.setUserAvater(it)
        }

        mUserId.text = "ID:${cache.user_number}"

        AppCacheStore.saveLastLogin(lastLoginInfo)
    }

    /**
     * This coin overload and the next one share a name; EventBus dispatches by parameter type, so
     * RefreshCoinEvent and BuyCoinSuccessEvent each reach their own overload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun coin(event: RefreshCoinEvent) {
        getCoin()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun coin(event: BuyCoinSuccessEvent) {
        getCoin()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShareSuccess(event: ShareSuccessEvent) {
        // A share success both claims the reward through getShareReward and calls
        // StatUtils.reportTask.
        getShareReward()
        StatUtils.reportTask(8,"0","0","0")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedbackFlag(event: FeedBackFlagEvent) {
        setFlag(event.isShow)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun adInfo(event: AdBeanRefreshEvent) {
        // Makes the same choice as onCreate, checked again against the refreshed ad config.
        if (null == AbTestUtils.getAdConfig("pos_4")) {
            showLocalBanner()
        } else {
            showBannerAd()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReadTime(event: ReadTimeEvent) {
        // Receives the event that getCoin posts, as well as any ReadTimeEvent posted elsewhere on
        // the bus.
        mReadTimeTv.text = "${event.getTodayTime()}"
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun rewardEvent(event: RewardVideoEvent) {
        // Only a true flag acts: a height of 0 and an empty container collapse the ad slot. Later,
        // the height is set again only when onBannerAdLoad adds a banner.
        if (event.getStartOrEnd() == true) {
            //隐藏
            flBannerContainer.layoutParams.height = 0
            flBannerContainer.removeAllViews()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun openvip(event: OpenVipEvent) {
        // Forces a server fetch, so the new VIP state and expiry reach setVip and UserSession's
        // cache.
        loadUserInfo(false)
    }

    /**
     * Passed as the page argument of the trackEvent calls in onClick.
     */
    override fun getPageName(): String {
        return "我的页"
    }
}
