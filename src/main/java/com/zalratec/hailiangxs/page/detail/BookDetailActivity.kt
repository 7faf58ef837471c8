/*
 * Shows the detail page for one book. It reads a book id and a source tag from the launching
 * intent, fetches the book through ApiClient, and fills a header view, a catalog drawer and
 * recommendation lists from the reply. The header layout, the title bar behaviour and the bottom
 * bar all depend on the value of AbTestUtils.AbTestKeys.getDetailStyle(), which configViews and
 * initBookData each read again, so both must see the same value. configViews builds the views and
 * listeners, then initDatas calls loadBookDetail, whose success handler stores mBook and starts
 * catalog parsing, the banner ad, the shelf state and two more list requests. Clicks go through
 * onClick, and EventBus subscribers refresh the shelf buttons, prices, banner and sharing.
 */
package com.zalratec.hailiangxs.page.detail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.support.v4.content.ContextCompat
import android.support.v4.content.res.ResourcesCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.jiguang.share.android.api.JShareInterface
import cn.jiguang.share.android.api.PlatActionListener
import cn.jiguang.share.android.api.Platform

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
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
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zalratec.hailiangxs.BaseActivity
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.XsApp
import com.zalratec.hailiangxs.api.ApiClient
import com.zalratec.hailiangxs.bean.BookCatalogs
import com.zalratec.hailiangxs.bean.BookResp
import com.zalratec.hailiangxs.bean.Books
import com.zalratec.hailiangxs.bean.BuyChapterBean
import com.zalratec.hailiangxs.bean.MultiBooksResp
import com.zalratec.hailiangxs.bean.OpenVipEvent
import com.zalratec.hailiangxs.bean.RewardVideoEvent
import com.zalratec.hailiangxs.bean.ShareEvent
import com.zalratec.hailiangxs.bean.ShareResp
import com.zalratec.hailiangxs.bean.UpdateShuJiaEvent
import com.zalratec.hailiangxs.commonViews.SecondsKillTimeView
import com.zalratec.hailiangxs.page.main.MainActivity
import com.zalratec.hailiangxs.page.read.ReadActivity
import com.zalratec.hailiangxs.page.vip.VipActivity
import com.zalratec.hailiangxs.utils.AbTestUtils
import com.zalratec.hailiangxs.utils.DateUtils
import com.zalratec.hailiangxs.utils.DialogUtils
import com.zalratec.hailiangxs.utils.ExposureUtils
import com.zalratec.hailiangxs.utils.RecyclerHelper
import com.zalratec.hailiangxs.utils.StatUtils
import com.zalratec.hailiangxs.utils.ToastUtils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_book_detail.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

/**
 * 书籍详情页
 */
class BookDetailActivity : BaseActivity(), View.OnClickListener {

    /**
     * Every field below is assigned in configViews from the chosen header view, so none may be
     * read before it runs. The nullable ones other than tv_open_vip are looked up only inside a
     * style branch and stay null for the other styles.
     */
    lateinit var mTopIv: ImageView
    lateinit var mBookCoverIv: ImageView
    lateinit var mBookNameTv: TextView
    lateinit var mBookAuthorTv: TextView
    lateinit var mBookDescTv: TextView
    lateinit var tvWordNum: TextView
    lateinit var mBookIntroTv: TextView
    lateinit var adContainer: FrameLayout
    lateinit var mStatusLl: View
    lateinit var mUpdateTv: TextView
    lateinit var tvFirstChapter: TextView
    lateinit var tvSecondChapter: TextView
    lateinit var llFirstChapter: LinearLayout
    lateinit var llSecondChapter: LinearLayout
    var tv_open_vip: TextView? = null
    lateinit var llMoreChapter: LinearLayout
    var tv_open_vip3: TextView? = null
    lateinit var mSpreadIv: ImageView
    /**
     * Countdown used only by detail style "3" in initBookData. When it finishes, the book is
     * reloaded.
     */
    var killTimeView: SecondsKillTimeView? = null
    var linFreeVip: LinearLayout? = null

    /**
     * tvjoin2/tvRead2 are bound only for style "2" and tvjoin3/tvRead3 only for style "3". onClick
     * treats each pair like tvJoin/tvRead, and updateCollectView restyles the join buttons.
     */
    var tvjoin2: TextView? = null
    var tvRead2: TextView? = null
    var tvjoin3: TextView? = null
    var tvRead3: TextView? = null

    /**
     * Created in configViews with the launch book id. It holds the header as its first item.
     * loadBookDetail later gives it the category name, the new book id, the category id and both
     * recommendation lists.
     */
    lateinit var mDetailAdapter: DetailAdapter
    /**
     * Toggled by taps on the intro text. When true, the intro shows up to 1000 lines with the up
     * arrow. When false, it is clamped to 2 lines with the down arrow.
     */
    protected var isIntroSpread = false
    private var isTop = true

    /**
     * Null until loadBookDetail succeeds. It is replaced on every later success, including reloads
     * from onNewIntent and from the style-3 countdown. The share, read and join handlers all
     * depend on it.
     */
    private var mBook: Books.Book? = null
    /**
     * Taken from the BOOK_ID extra in getLayoutId and again in onNewIntent. It falls back to 0
     * when the extra is absent, and that value is sent to the API as is.
     */
    private var mBookId: Int = 0
    /**
     * Source tag passed on to ReadActivity, CatalogAdapter, the shelf call and the stat events.
     */
    private var from_source: String = ""

    companion object {
        /**
         * Extra keys shared by invoke, which writes them, and by getLayoutId and onNewIntent,
         * which read them, so the two sides must use the same strings.
         */
        private val BOOK_ID = "BOOK_ID"
        private val FROM_SOURE = "FROM_SOURE"
        private val SHOW_HOME_GUIDE = "show_home_guide"

        /**
         * Lets callers write BookDetailActivity(context, id, source) to open the page. The
         * slide-in transition set here is mirrored by the slide-out transition in finish.
         */
        operator fun invoke(activity: Context, book_id: Int, from_source: String = "") {
            val intent = Intent(activity, BookDetailActivity::class.java)
            intent.putExtra(BOOK_ID, book_id)
            intent.putExtra(FROM_SOURE, from_source)
            // Evaluated before startActivity, so it records whether a detail page was already on
            // the stack before this one is added. configViews uses it to decide whether to show
            // the home button.
            intent.putExtra(SHOW_HOME_GUIDE, ActivityUtils.isActivityExistsInStack(BookDetailActivity::class.java))
            // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
            // an Activity. For the same reason, overridePendingTransition is only available on the
            // Activity branch.
            if (activity !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
            if (activity is Activity) {
                activity.overridePendingTransition(R.anim.in_from_right, R.anim.stay_300)
            }
        }
    }

    /**
     * Besides returning the layout, this reads the extras into mBookId and from_source.
     * configViews hands those values to the adapters, and loadBookDetail uses them for its
     * requests.
     */
    override fun getLayoutId(): Int {
        mBookId = intent.getIntExtra(BOOK_ID, 0)
        from_source = intent.getStringExtra(FROM_SOURE)
        return R.layout.activity_book_detail
    }

    override fun configViews() {
        // Sizes the top_view spacer to the status bar height, so the title content below it is not
        // drawn under the status bar.
        val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                BarUtils.getStatusBarHeight())
        findViewById<View>(R.id.top_view).layoutParams = layoutParams

        mDetailAdapter = DetailAdapter(this, mBookId, rvDetail)
        rvDetail.adapter = mDetailAdapter

        // Picks the header layout by detail style: "2" gives header_detail2, "3" gives
        // header_detail3, and "1" or any other value falls back to header_detail.
        val headerView: View = when (AbTestUtils.AbTestKeys.getDetailStyle()) {
            "1" -> LayoutInflater.from(this)
                    .inflate(R.layout.header_detail, rvDetail, false)
            "2" -> LayoutInflater.from(this)
                    .inflate(R.layout.header_detail2, rvDetail, false)
            "3" -> LayoutInflater.from(this)
                    .inflate(R.layout.header_detail3, rvDetail, false)
            else ->
                LayoutInflater.from(this)
                        .inflate(R.layout.header_detail, rvDetail, false)
        }
        // The header is installed in the adapter first. All lookups below then search inside
        // headerView, not the activity layout.
        mDetailAdapter.setHeader(headerView)
        mTopIv = headerView.findViewById(R.id.iv_top)
        mBookCoverIv = headerView.findViewById(R.id.iv_book_cover)
        mBookNameTv = headerView.findViewById(R.id.tv_book_name)
        mBookAuthorTv = headerView.findViewById(R.id.tv_book_author)
        mBookDescTv = headerView.findViewById(R.id.tv_book_desc)
        tvWordNum = headerView.findViewById(R.id.tvWordNum)
        mBookIntroTv = headerView.findViewById(R.id.tv_book_intro)
        adContainer = headerView.findViewById(R.id.adContainer)
        mStatusLl = headerView.findViewById(R.id.ll_status)
        mUpdateTv = headerView.findViewById(R.id.tv_book_update)
        llFirstChapter = headerView.findViewById(R.id.llFirstChapter)
        llSecondChapter = headerView.findViewById(R.id.llSecondChapter)
        tvFirstChapter = headerView.findViewById(R.id.tvFirstChapter)
        llMoreChapter = headerView.findViewById(R.id.llMoreChapter)
        tvSecondChapter = headerView.findViewById(R.id.tvSecondChapter)
        mSpreadIv = headerView.findViewById(R.id.iv_spread)
        tv_open_vip = headerView.findViewById(R.id.tv_open_vip)

        // The layout manager is kept in a field because the sort toggle in onClick flips its
        // reverseLayout and scrolls it.
        mCatalogLayoutManager = LinearLayoutManager(this, LinearLayout.VERTICAL, false)
        rvCatalog.layoutManager = mCatalogLayoutManager
        mCatalogAdapter = CatalogAdapter(this, from_source)
        rvCatalog.adapter = mCatalogAdapter

        RecyclerHelper.disableChangeAnimation(rvCatalog)


        // Posted so that it runs after mTopIv has been laid out and has a real width and height.
        // The drawable is added to the view's overlay, so it is drawn above the blurred cover that
        // initBookData loads later. It is sized once, to the dimensions at that moment.
        mTopIv.post {
            val width = mTopIv.width
            val height = mTopIv.height
            val drawable = ResourcesCompat.getDrawable(resources, R.drawable.fg_detail_top, theme)!!
            drawable.setBounds(0, 0, width, height)
            mTopIv.overlay.add(drawable)
        }

        //禁止侧滑
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        // The drawer starts locked closed, so swiping cannot open it; only llMoreChapter opens it,
        // through openDrawer. Once it is open, it is unlocked so a swipe can close it, and it is
        // locked again on close.
        drawerLayout.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerOpened(drawerView: View) {
                super.onDrawerOpened(drawerView)
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
            }

            override fun onDrawerClosed(drawerView: View) {
                super.onDrawerClosed(drawerView)
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            }
        })

        titleBack.setOnClickListener { finish() }

        titleShare.setOnClickListener {


            // Does nothing until a book has loaded. The link is the shared URL resource plus
            // book_id, with a query that carries the app id. The actual share runs in
            // getShareParams, which acts only on a ShareEvent whose from is this activity.
            mBook?.let {
                val shareUrl = "${AbTestUtils.AbTestKeys.getResString(R.string.SHARE_BOOK_URL)}${it.book_id}?td_channelid=android&appid=${AbTestUtils.AbTestKeys.getAppId()}"
                DialogUtils.showShareDialog(this@BookDetailActivity, shareUrl,
                        "发现一本好书《${it.book_name}》",
                        "我在${AbTestUtils.AbTestKeys.getResString(R.string.app_name)}看这本书，推荐给你",
                        it.book_cover.toString())
                XsApp.getInstance().onEvent("书籍详情页", "书籍分享")
            }

        }

        // The home button appears only when another detail page was already on the stack at
        // launch. It starts MainActivity without finishing this page.
        if (intent.getBooleanExtra(SHOW_HOME_GUIDE, false)) {
            titleHome.visibility = View.VISIBLE
            titleHome.setOnClickListener {
                // 回到首页
                it.context.startActivity(Intent(it.context, MainActivity::class.java))
            }
        }
        // The intro starts collapsed at two lines with the down arrow, which matches isIntroSpread
        // being false.
        mSpreadIv.setImageResource(R.drawable.arrow_bottom)
        mBookIntroTv.maxLines = 2
        mBookIntroTv.setOnClickListener {
            isIntroSpread = !isIntroSpread
            if (isIntroSpread) {
                mSpreadIv.setImageResource(R.drawable.arrow_top)
                mBookIntroTv.maxLines = 1000
            } else {
                mSpreadIv.setImageResource(R.drawable.arrow_bottom)
                mBookIntroTv.maxLines = 2
            }
        }
        // Style "2" gets a fixed white title bar with no scroll listener, and its header buttons
        // replace llBottomFun. Style "3" binds its countdown and buttons, keeps the fading title
        // and also hides llBottomFun. Any other style keeps llBottomFun and the fading title.
        when (AbTestUtils.AbTestKeys.getDetailStyle()) {
            "2" -> {
                tvjoin2 = headerView.findViewById(R.id.tvjoin2)
                tvjoin2?.setOnClickListener(this)
                tvRead2 = headerView.findViewById(R.id.tvRead2)
                tvRead2?.setOnClickListener(this)
                // Posted so the white background, dark icons and fixed title are applied after the
                // title bar's first layout pass.
                titleLayout.post {
                    titleLayout.setBackgroundResource(R.color.white)
                    titleView.text = "书籍详情"
                    titleBack.setImageResource(R.drawable.ic_back_black)
                    titleShare.setImageResource(R.drawable.ic_share_black)
                    titleHome.setImageResource(R.drawable.ic_to_home_black)
                }
                llBottomFun.visibility = View.GONE
            }
            "3" -> {
                linFreeVip = headerView.findViewById(R.id.linFreeVip)
                tv_open_vip3 = headerView.findViewById(R.id.tv_open_vip3)
                killTimeView = headerView.findViewById(R.id.secondKillTimeView)
                tvjoin3 = headerView.findViewById(R.id.tvjoin3)
                tvjoin3?.setOnClickListener(this)
                tvRead3 = headerView.findViewById(R.id.tvRead3)
                tvRead3?.setOnClickListener(this)
                showRvDetail()
                llBottomFun.visibility = View.GONE
            }
            else -> {
                llBottomFun.visibility = View.VISIBLE
                showRvDetail()
            }
        }
        initOnClickListener()
        // When there is no connection at setup time, the no-network layout is shown and its button
        // retries loadBookDetail. That layout is hidden again only by a successful load.
        if (!NetworkUtils.isConnected()) {

            layoutNoNet.visibility = View.VISIBLE
            tvbutton.setOnClickListener {
                loadBookDetail()
            }
        } else {

            layoutNoNet.visibility = View.GONE
        }
    }

    /**
     * Fades the title background in as the detail list scrolls. For example, a total offset of 250
     * gives alpha 250 / 500 = 0.5. Past an offset of 200, the title shows the book name (empty
     * while mBook is null) with dark icons; at 200 or below, it shows an empty title with white
     * icons. The icons are set again on every scroll callback.
     */
    private fun showRvDetail() {
        rvDetail.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Running sum owned by this listener. Upward scrolls, including the
            // smoothScrollToPosition(0) in onNewIntent, reduce it through negative dy.
            private var totalDy: Int = 0;
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                totalDy += dy
                alpha_layout.alpha = totalDy.toFloat() / 500
                if (totalDy > 200) {
                    titleView.text = if (mBook == null) {
                        ""
                    } else {
                        mBook!!.book_name
                    }
                    titleBack.setImageResource(R.drawable.ic_back_black)
                    titleShare.setImageResource(R.drawable.ic_share_black)
                    titleHome.setImageResource(R.drawable.ic_to_home_black)
                } else {
                    titleView.text = ""
                    titleBack.setImageResource(R.drawable.ic_back_white)
                    titleShare.setImageResource(R.drawable.ic_share_white)
                    titleHome.setImageResource(R.drawable.ic_to_home_white)
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Reporting happens only when scrolling stops with an item at position 8 or
                    // later visible. Nothing is reported until the similar-books reply has set
                    // seeBookList.
                    if ((recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() > 7) {
                        seeBookList?.let {
                            ExposureUtils.getInstance().reportExposure(intArrayOf(0, 2), it, allMap, ExposureUtils.getDetailType())
                        }
                    }
                }
            }
        })
    }

    /**
     * One shared listener for views present in every layout. The style "2" and "3" buttons are
     * registered in configViews. tv_open_vip uses a safe call because the current header may lack
     * it.
     */
    private fun initOnClickListener() {
        llMoreChapter.setOnClickListener(this)
        mStatusLl.setOnClickListener(this)
        llFirstChapter.setOnClickListener(this)
        llSecondChapter.setOnClickListener(this)
        tv_open_vip?.setOnClickListener(this)
        tvJoin.setOnClickListener(this)
        tvRead.setOnClickListener(this)
        tvCatalogSort.setOnClickListener(this)
        ivCatalogSort.setOnClickListener(this)
    }

    /**
     * Returns after clearing the container when the pos_10 ad config is missing, so a banner shown
     * earlier is removed. Otherwise it asks for a 600 by 150 banner. It runs after each successful
     * detail load, on every RewardVideoEvent, and again whenever the user dislikes the current
     * banner.
     */
    private fun loadMainisBannerAd() {
        if (AbTestUtils.AbTestKeys.getAdConfig("pos_10") == null) {
            adContainer.removeAllViews();
            return
        }
        TTAdSdk.getAdManager().createAdNative(this).loadBannerAd(
                AdSlot.Builder()
                        .setCodeId((AbTestUtils.AbTestKeys.getAdCodeId("pos_10")))
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(600, 150)
                        .build(), object : TTAdNative.BannerAdListener {
            // On a load error, the container keeps whatever it held; only the log and the stat
            // event are written.
            override fun onError(code: Int, message: String?) {
                LogUtils.e(message)
                //埋点
                StatUtils.adEvent(1, 10, 1, 2, mBookId, status = 0)
            }

            override fun onBannerAdLoad(ad: TTBannerAd?) {

                ad?.setSlideIntervalTime(30 * 1000)

                // Picking a dislike reason requests a fresh banner by calling this method again.
                // Cancelling keeps the current one.
                ad?.setShowDislikeIcon(object : TTAdDislike.DislikeInteractionCallback {
                    override fun onSelected(position: Int, value: String?) {
                        loadMainisBannerAd()

                    }

                    override fun onCancel() {
                    }

                })

                val bannerView = ad?.bannerView

                //埋点
                StatUtils.adEvent(1, 10, 1, 2, mBookId)

                // Old views are removed first, so a reload replaces the banner instead of stacking
                // a second one. The quarter-width height gives a 4:1 box, the same ratio as the
                // 600 by 150 size that was requested.
                if (bannerView != null) {
                    adContainer.removeAllViews()
                    // The height is ScreenUtils.getScreenWidth() divided by 4 using integer division, e.g. 1080 gives
                    // 270.
                    adContainer.layoutParams.height = ScreenUtils.getScreenWidth().div(4)
                    adContainer.addView(bannerView)
                }

                // The tag_show and tag_click tags make each stat fire at most once per banner
                // view, even if the SDK reports repeatedly. A new banner view from a reload has no
                // tags, so it is counted again.
                ad?.setBannerInteractionListener(object : TTBannerAd.AdInteractionListener {
                    override fun onAdShow(view: View, type: Int) {
                        if (view.getTag(R.id.tag_show) == null) {

                            StatUtils.adEvent(2, 10, 1, 2, mBookId)
                            view.setTag(R.id.tag_show, 1)
                        }
                    }

                    override fun onAdClicked(view: View, type: Int) {
                        if (view.getTag(R.id.tag_click) == null) {

                            StatUtils.adEvent(3, 10, 1, 2, mBookId)
                            view.setTag(R.id.tag_click, 1)
                        }
                    }
                })
            }
        })
    }

    override fun getPageName(): String {
        return "书籍详情页"
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.llFirstChapter -> {

                ReadActivity.start(this, mBook, 1, from_source)
            }
            // Toggles between ascending and reversed order. With reverseLayout on, scrolling to
            // itemCount - 1 puts the last catalog entry at the top; for 120 entries that is
            // position 119. The label shows the order the next tap will switch to.
            R.id.tvCatalogSort, R.id.ivCatalogSort -> {
                if (mCatalogLayoutManager.reverseLayout) {
                    mCatalogLayoutManager.reverseLayout = false
                    tvCatalogSort.text = "倒序"
                    ivCatalogSort.rotation = 0f
                    mCatalogLayoutManager.scrollToPosition(0)
                } else {
                    mCatalogLayoutManager.reverseLayout = true
                    tvCatalogSort.text = "正序"
                    ivCatalogSort.rotation = 180f
                    mCatalogLayoutManager.scrollToPosition(mCatalogAdapter.itemCount - 1)
                }
            }
            R.id.llSecondChapter -> {

                if (mBook != null && (mBook!!.chapters?.size ?: 0) > 1) {

                    // The catalog index is found by matching the second chapter's _id, then
                    // shifted to the 1-based position. If the book has no second chapter, the
                    // catalog has not been parsed yet, or no id matches, the tap does nothing.
                    if (mCatalogAdapter.getCatelogs().size > 0) {
                        val catalogSize = mCatalogAdapter.getCatelogs().size
                        // The loop stops at the first matching id. If the second chapter's _id
                        // matches the entry at catalog index 1, the reader opens at 2.
                        for (index in 0 until catalogSize) {
                            val bookCatalog = mCatalogAdapter.getCatelogs()[index]
                            if (bookCatalog._id == mBook!!.chapters[1]._id) {  //通过比较id判断是否是同一章节
                                ReadActivity.start(this, mBook, index + 1, from_source)
                                break
                            }
                        }
                    }
                }

            }
            // Opens the catalog drawer from the right. The drawer listener in configViews then
            // unlocks it for swiping.
            R.id.llMoreChapter -> {

                drawerLayout.openDrawer(Gravity.RIGHT)
            }
            // The status row opens the reader with -1 in place of a chapter position.
            R.id.ll_status -> {
                ReadActivity.start(this, mBook, -1, from_source)
            }
            // Adds the book only when the shelf list does not already contain it. The button text
            // is changed by updateCollectView, not here.
            R.id.tvJoin, R.id.tvjoin2, R.id.tvjoin3 -> {

                if (!XsApp.getInstance().getShelfBooks().contains(mBook)) {
                    AbTestUtils.AbTestKeys.addToShelf(this, mBook, from_source)
                }
            }


            // Ignored while no book is loaded. Otherwise it opens the reader through startRead and
            // records a read stat with the category and book id.
            R.id.tvRead, R.id.tvRead2, R.id.tvRead3 -> {
                mBook?.let {

                    ReadActivity.startRead(this, it, from_source)
                    StatUtils.bookEvent(15, from_source, mBook?.category_name ?: "", mBook?.book_id.toString())
                }
            }

            R.id.tv_open_vip -> {
                VipActivity(this)
            }

        }

    }

    override fun initDatas() {
        loadBookDetail()
    }

    /**
     * A new intent that reaches this existing page swaps in its book id and source, reloads
     * everything through loadBookDetail, and scrolls the detail list back to the top.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        mBookId = intent.getIntExtra(BOOK_ID, 0)
        from_source = intent.getStringExtra(FROM_SOURE)
        loadBookDetail()
        rvDetail.smoothScrollToPosition(0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Closes the catalog drawer on return, so the page comes back showing the detail list rather
     * than the catalog.
     */
    override fun onResume() {
        super.onResume()
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT)
        }
    }

    /**
     * Shows the loading indicator and fetches the book. The success handler does nothing if the
     * reply or its result is null, so the old book and the no-network layout stay as they were.
     * mBook is set first because getChapterList, initBookData and setBookPrice all read it.
     */
    private fun loadBookDetail() {
        showLoading()
        ApiClient.getInstance().getBookInfo(mBookId).subscribe(object : ApiSubscriber<BookResp>() {
            override fun onError(e: Throwable?) {
                super.onError(e)
                LogUtils.e(e)
            }

            override fun onSuccess(resp: BookResp?) {
                super.onSuccess(resp)
                resp?.result?.let {
                    mBook = it
                    mDetailAdapter.changeData(it.category_name)
                    getChapterList()
                    // The purchased-chapter list is cached under the book id as a string; book
                    // 1024 is stored under "1024" and replaces any earlier entry for that book.
                    val map: HashMap<String, BuyChapterBean> = AppCacheStore.getBuyChapterMap(BuyChapterBean::class.java)
                    map.put("" + it.book_id, it.user_book_chapter_list)
                    AppCacheStore.saveBuyChapterMap(map)
                    XsApp.getInstance().onEvent("书籍详情页排行", "${it.book_name}-${it.book_id}")
                    initBookData(mBook)
                    loadMainisBannerAd()
                    mDetailAdapter.setNewBookId(mBookId)
                    mDetailAdapter.categoryId = it.category_id
                    //埋点
                    StatUtils.pageEvent(4, from_source, mBookId.toString())


                    // Refreshes the shelf buttons for the new book directly, without waiting for
                    // an UpdateShuJiaEvent.
                    updateCollectView(null)
                    // This request and the similar-books request below run independently in no
                    // fixed order. Each one fills only its own adapter section, and errors leave
                    // that section unchanged.
                    ApiClient.getInstance().getAllLookBooks(mBookId, mBook?.category_id).subscribe(object : ApiSubscriber<MultiBooksResp>() {
                        override fun onError(e: Throwable?) {
                            super.onError(e)
                            LogUtils.e(e)
                        }

                        override fun onSuccess(resp: MultiBooksResp?) {
                            super.onSuccess(resp)
                            resp?.result?.let {
                                mDetailAdapter.setAllLookData(it)
                            }
                        }
                    })
                    // Asks for the first page of six similar books. seeBookList is updated only
                    // when the reply code passes isSuccess, and the exposure reporting in
                    // showRvDetail reads it.
                    val params = hashMapOf<String, String>()
                    params.put("book_id", mBookId.toString())
                    params.put("type_id", "11")
                    params.put("count", "6")
                    params.put("pn", "1")

                    ApiClient.getInstance().getSimilarBooks(params).subscribe(object : ApiSubscriber<MultiBooksResp>() {
                        override fun onSuccess(resp: MultiBooksResp?) {
                            super.onSuccess(resp)
                            if (AbTestUtils.AbTestKeys.isSuccess(resp?.code)) {
                                resp?.result?.let {
                                    mDetailAdapter.setSimilarData(it)
                                    seeBookList = it
                                }
                            }
                        }
                    })


                    layoutNoNet.visibility = View.GONE
                }


            }

            override fun onFinish(success: Boolean, resp: BookResp?, throwable: Throwable?) {
                super.onFinish(success, resp, throwable)
                // The loading indicator is dismissed in onFinish, not in onSuccess.
                dismissLoading()
            }
        })
    }

    /**
     * Fills the header and the drawer status from the book. A true book_is_action is shown as
     * completed ("完结"), otherwise as ongoing ("连载"). The read count and word count go through
     * formatCount before they are put into the format strings.
     */
    private fun initBookData(book: Books.Book?) {
        if (book == null) return
        mCatalogAdapter.setBook(book)
        ImageLoader.loadImage(mBookCoverIv, book.book_cover)
        ImageLoader.loadBlurImage(mTopIv, book.book_cover)
        mBookNameTv.text = book.book_name
        mBookAuthorTv.text = book.author_name
        mBookDescTv.text = String.format("%s | %s | %s人阅读", if (book.book_is_action) "完结" else "连载", book.category_name, AbTestUtils.AbTestKeys.formatCount(book.book_read_num.toString()))
        mBookIntroTv.text = book.book_brief
        tvWordNum.text = String.format("%s字", AbTestUtils.AbTestKeys.formatCount(book.book_word_num.toString()))
        tvDrawerStatus.text = String.format("%s 本书共%d章", if (book.book_is_action) "完结" else "连载", book.chapter_count)

        // With no chapters, both preview lines are hidden. With exactly one, the second line keeps
        // whatever text it already had.
        if (!book.chapters.isNullOrEmpty()) {
            tvFirstChapter.text = book.chapters[0].chapter_name.toString();
            if (book.chapters.size > 1)
                tvSecondChapter.text = book.chapters[1].chapter_name.toString()
        } else {
            tvFirstChapter.visibility = View.GONE
            tvSecondChapter.visibility = View.GONE
        }
        mUpdateTv.text = String.format("更新至 %s", book.chapter_new_name)
        // Style "3" shows the limited-free bar, changing its text for VIP users. An expire_time of
        // 0 hides the bar and stops the countdown. Otherwise the countdown starts from
        // DateUtils.downTime(expire_time), and when it ends the book is reloaded, which runs this
        // method again. Other styles fill the price views instead.
        if (AbTestUtils.AbTestKeys.getDetailStyle() == "3") {
            linFreeVip?.visibility = View.VISIBLE
            if (UserSession.isVip()) {
                tv_open_vip3?.text = "VIP用户限时免费"
            }
            if (book.expire_time == 0L) {
                linFreeVip?.visibility = View.GONE
                killTimeView?.stopCountDown()
            } else {
                killTimeView?.startCountDown(DateUtils.downTime(book.expire_time))
                killTimeView?.setOnTimeFinishListener(object : SecondsKillTimeView.OnTimeFinishListener {
                    override fun onFinish() {
                        loadBookDetail()
                    }
                })
            }

        } else {

            setBookPrice()
        }


    }

    /**
     * Leaves the views untouched when a loaded book has pay_type 0. Otherwise the VIP button is
     * shown, and pay_type 2 gets a per-thousand-word price while pay_type 1 gets a whole-book
     * message. The discount uses integer arithmetic: a price of 8 with discount 7 gives 56 / 10 =
     * 5. A missing config discount counts as 0, which makes the discounted price 0. Any exception
     * is caught and logged. openvip calls this again after a VIP change.
     */
    private fun setBookPrice() {
        try {
            if (mBook == null || mBook!!.pay_type != 0) {
                tv_open_vip?.visibility = View.VISIBLE
                val vipDiscount = XsApp.getInstance().getAppConfig().sys_conf?.vip_book_discount ?: 0
                val vip = UserSession.isVip()
                if (vip) {
                    if (mBook?.pay_type == 2) {
                        tvOldPrice.text = "${mBook?.word_price}书币/千字"
                        tvOldPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                        val discountPrice = (mBook?.word_price ?: 0) * vipDiscount / 10
                        tvVipPrice.text = "${discountPrice}书币/千字"
                        tv_open_vip?.text = "您已开通VIP，可享${vipDiscount}折优惠"
                    } else if (mBook?.pay_type == 1) {
                        tv_open_vip?.text = "您已开通VIP，会员书免费畅读"
                    }
                } else {
                    tvVipPrice.text = ""
                    tvOldPrice.text = "${mBook?.word_price}书币/千字"


                    if (mBook != null && mBook!!.pay_type == 2) {
                        tv_open_vip?.text = "会员享${vipDiscount}折优惠，前往开通"
                    } else if (mBook != null && mBook!!.pay_type == 1) {
                        tv_open_vip?.text = "开通会员全本免费看,可省${mBook?.total_price}书币"
                    }
                }
            }


        } catch (e: Exception) {
            LogUtils.e(e.printStackTrace())
        }
    }


    /**
     * mCatalogAdapter and mCatalogLayoutManager are set in configViews. seeBookList holds the
     * similar-books result, and allMap is passed to each exposure report.
     */
    lateinit var mCatalogAdapter: CatalogAdapter
    lateinit var mCatalogLayoutManager: LinearLayoutManager
    private var seeBookList: List<Books.Book>? = null
    private var allMap = hashMapOf<Int, Int>()
    /**
     * Parses the book's chapter_list JSON string into catalog entries on an IO thread and delivers
     * them on the main thread. Gson returns null for a null string, and the null check below skips
     * that case. A non-empty result is also scrolled back to its first entry.
     */
    fun getChapterList() {
        val chapterList = mBook?.chapter_list
        Observable.just(chapterList).map {
            // 解析章节目录
            Gson().fromJson<MutableList<BookCatalogs.BookCatalog>>(chapterList,
                    object : TypeToken<MutableList<BookCatalogs.BookCatalog>>() {}.type)
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(Action1<MutableList<BookCatalogs.BookCatalog>?> {
            if (it != null) {
                mCatalogAdapter.setCatalogs(it)
                if (mCatalogAdapter.itemCount > 0) {
                    rvCatalog.scrollToPosition(0)
                }
            }
        })

    }

    /**
     * Requests the banner again. loadMainisBannerAd checks the ad config again, so the banner may
     * be removed instead of replaced.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun rewardEvent(event: RewardVideoEvent) {
        loadMainisBannerAd()
    }

    /**
     * Also called directly with null from loadBookDetail. setCompoundDrawables draws each drawable
     * at the bounds it already has, so the bounds are set first, to the drawable's minimum size.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateCollectView(event: UpdateShuJiaEvent?) {
        if (XsApp.getInstance().getShelfBooks().contains(mBook)) {
            tvJoin.text = "已加入书架"
            tvjoin2?.apply {
                text = "已加入书架"
                val drawable = ContextCompat.getDrawable(this@BookDetailActivity, R.drawable.ic_shujia_joined2)
                drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                setCompoundDrawables(drawable, null, null, null)
            }
            tvjoin3?.apply {
                text = "已加入书架"
                val drawable = ContextCompat.getDrawable(this@BookDetailActivity, R.drawable.ic_shujia_joined3)
                drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                setCompoundDrawables(drawable, null, null, null)
            }
        } else {
            tvJoin.text = "加入书架"
            tvjoin2?.apply {
                text = "加入书架"
                val drawable = ContextCompat.getDrawable(this@BookDetailActivity, R.drawable.ic_shujia_join)
                drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                setCompoundDrawables(drawable, null, null, null)
            }
            tvjoin3?.apply {
                text = "加入书架"
                val drawable = ContextCompat.getDrawable(this@BookDetailActivity, R.drawable.ic_shujia_join3)
                drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                setCompoundDrawables(drawable, null, null, null)
            }
        }

    }


    /**
     * Compares references so that only the page that raised the event shares. A completed share
     * with non-empty text stores a flag keyed by "dailyShareBook" plus the local date in
     * yyyy-MM-dd form, then claims the reward. The share stat is recorded on every completion.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getShareParams(event: ShareEvent) {
        if (event.from !== this) return
        JShareInterface.share(event.platName, event.params, object : PlatActionListener {
            override fun onComplete(platform: Platform?, action: Int, data: HashMap<String, Any>?) {
                if (!TextUtils.isEmpty(event.params.text)) {
                    // The date comes from SimpleDateFormat's default time zone, so the key changes
                    // at local midnight.
                    val key = "dailyShareBook" + SimpleDateFormat("yyyy-MM-dd").format(Date())
                    SPUtils.getInstance().put(key, true)
                    getShareReward()
                }
                StatUtils.bookEvent(11, from_source, mBook?.category_name
                        ?: "", mBookId.toString())
            }

            override fun onCancel(platform: Platform?, action: Int) {
                com.blankj.utilcode.util.ToastUtils.showShort("分享取消")
            }

            override fun onError(platform: Platform?, action: Int, errorCode: Int, error: Throwable?) {
                com.blankj.utilcode.util.ToastUtils.showShort("分享失败")
            }
        })
    }

    /**
     * Refreshes only the price views that setBookPrice manages. The style "3" VIP text set in
     * initBookData is not updated here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun openvip(event: OpenVipEvent) {
        setBookPrice()
    }

    // 领取分享奖励
    private fun getShareReward() {
        // Claims the reward for task id "13". On a success code it shows the coin amount converted
        // with toInt; otherwise it shows the server's message.
        val pamars = hashMapOf<String, String>()
        pamars.put("task_id", "13")
        ApiClient.getInstance().getTaskReward(pamars).subscribe(object : ApiSubscriber<ShareResp>() {
            override fun onSuccess(resp: ShareResp) {
                if (AbTestUtils.AbTestKeys.isSuccess(resp.code)) {
                    val coin = resp.result?.coin

                    if (coin != null) {
                        ToastUtils.show(this@BookDetailActivity, "分享成功\n恭喜获得${coin.toInt()}积分")
                    }

                } else {
                    ToastUtils.show(this@BookDetailActivity, resp.message)
                }
            }

            override fun onFinish(success: Boolean, resp: ShareResp?, throwable: Throwable?) {
                super.onFinish(success, resp, throwable)
            }
        })
    }

    /**
     * The slide-out transition mirrors the slide-in set by invoke, so every exit through finish
     * animates the same way, including the back arrow.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.stay_300, R.anim.out_to_right)
    }

    /**
     * 监听抽屉事件
     * 用于返回键效果处理
     */

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back closes an open catalog drawer first and consumes the key. Only with the drawer
        // closed does it fall through to the default handling, which leaves the page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                drawerLayout.closeDrawer(Gravity.RIGHT)
                return true
            }
        }

        return super.onKeyDown(keyCode, event)
    }

}
