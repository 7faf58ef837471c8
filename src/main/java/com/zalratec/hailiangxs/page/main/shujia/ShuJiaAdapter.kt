/*
 * Binds bookshelf entries to a RecyclerView and handles what happens when they are tapped. Entries
 * are book rows, recommended books, grid covers, feed ads and express ads, and the base multi-item
 * adapter picks a layout from each entry's itemType. Tapping a book opens the reader straight away
 * when its catalog is cached and it is in the XsApp book list. Otherwise it loads the book from
 * the API, caches the purchased chapters, clears the new-update flag and then launches the reader.
 * The last position is the add-book entry. Feed ads report one show and one click per entity
 * through flags stored on that entity.
 */
package com.zalratec.hailiangxs.page.main.shujia

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.LogUtils
import com.bytedance.bdtracker.BookCatalogManager
import com.bytedance.bdtracker.AppCacheStore
import com.bytedance.bdtracker.ImageLoader
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qq.e.ads.nativ.NativeExpressADView
import com.zalratec.hailiangxs.BaseActivity
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.XsApp
import com.zalratec.hailiangxs.api.ApiClient
import com.zalratec.hailiangxs.bean.BookResp
import com.zalratec.hailiangxs.bean.Books.Book
import com.zalratec.hailiangxs.bean.BuyChapterBean
import com.zalratec.hailiangxs.bean.support.ChangeTabEvent
import com.zalratec.hailiangxs.page.bookshelfedit.BookShelfEditActivity
import com.zalratec.hailiangxs.page.read.ReadActivity
import com.zalratec.hailiangxs.page.read.ReadActivity.Launcher
import com.zalratec.hailiangxs.utils.AbTestUtils.AbTestKeys
import com.zalratec.hailiangxs.utils.ExposureUtils.ExposureConfig
import com.zalratec.hailiangxs.utils.StatUtils
import com.zalratec.hailiangxs.utils.ToastUtils
import com.bytedance.bdtracker.ApiSubscriber
import com.chad.library.adapter.base.BaseQuickAdapter
import org.greenrobot.eventbus.EventBus

/**
 * The context must be an Activity, because long-press and launching the reader cast it, and it
 * must be a BaseActivity for the loading dialog. The same dataList object backs the base adapter
 * and is also indexed directly by the span lookup below.
 */
class ShuJiaAdapter(val context: Context, dataList: MutableList<ShuJiaEntity>) : BaseMultiItemQuickAdapter<ShuJiaEntity, BaseViewHolder>(dataList) {

    init {
        // Each itemType key registered here must have a branch in renderItem, or the bound view is
        // left unfilled.
        addItemType(0, R.layout.lt_shu_jia_list)
        addItemType(5, R.layout.lt_sj_list_recommend)
        addItemType(1, R.layout.lt_shu_jia_grid)
        addItemType(2, R.layout.lt_shu_jia_list_ad)
        addItemType(4, R.layout.layout_ad_container)
        addItemType(3, R.layout.lt_shu_jia_grid_ad)

        // Only the book types 0, 5 and 1 react to an item click, and entries whose book is null
        // are ignored. Ad entries get their taps through registerAd instead.
        this.setOnItemClickListener { adapter, view, position ->
            val data = adapter.getItem(position) as ShuJiaEntity
            when (data.itemType) {
                0, 5, 1 -> {
                    data.book?.let {
                        onItemclick(data.book, position)
                        if (it.is_recommend!=1){
                            StatUtils.reportBookEvent(4,"","${data.book!!.book_id}")
                        }else{
                            StatUtils.reportBookEvent(4,"","${data.book!!.book_id}")
                        }
                    }
                }
            }
        }
        // Any long-pressed entry opens shelf editing, ads included, and returning true consumes
        // the event so no normal click follows.
        this.setOnItemLongClickListener { adapter, view, position ->
            BookShelfEditActivity.start(context as Activity)
            true
        }
        setSpanSizeLookup(object : BaseQuickAdapter.SpanSizeLookup {
            // For example, with a spanCount of 3, types 1 and 3 take one cell each, so three
            // covers fit in a row, while every other type spans all 3 cells.
            override fun getSpanSize(gridLayoutManager: GridLayoutManager, position: Int): Int {
                // 网格项占一列，其余占满一行
                return if (dataList[position].itemType == 1 || dataList[position].itemType == 3) 1 else gridLayoutManager.spanCount
            }
        })

    }



    override fun convert(helper: BaseViewHolder, item: ShuJiaEntity) {
        renderItem(helper,item)
    }


    /**
     * The last index is the add-book entry. With 5 entries, tapping position 4 posts
     * ChangeTabEvent(2) to switch tabs and does not open a book.
     */
    fun onItemclick(book: Book?, position: Int) {
        // 最后一项为添加书籍入口
        if (position == data.size - 1) {
            EventBus.getDefault().post(ChangeTabEvent(2))
        } else {
            getBookDetail(book?.book_id, position)
        }
    }

    /**
     * There is an offline fast path and a network path. The network path is only tried when the
     * fast path finds no cached catalog or no matching book in XsApp's list.
     */
    private fun getBookDetail(book_id: Int?, position:Int) {
        // book_id must be non-null here; the !! throws a NullPointerException before any lookup
        // happens.
        val list = BookCatalogManager.getInstance().getCatalogs(book_id!!)
        if (list.isNotEmpty()) {
            // If the catalog is cached but the book is missing from XsApp's list, the loop ends
            // without returning and control falls through to the network request.
            for (book in XsApp.getInstance().getBookList()) {
                if (book_id != null && book.book_id == book_id) {
                    ReadActivity.Launcher.start(context, book, ExposureConfig.getReadSource())
                    XsApp.getInstance().onEvent("", "")
                    return
                }
            }
        }
        // The connectivity check only runs after the local path has failed, so cached books still
        // open while offline.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.show("请检查你的网络")
            return
        }
        (context as BaseActivity).showLoading()
        ApiClient.getInstance().getBookInfo(book_id).subscribe(object : ApiSubscriber<BookResp>() {
            override fun onSuccess(resp: BookResp?) {
                super.onSuccess(resp)
                // A null response or result returns without launching the reader; onFinish still
                // dismisses the loading dialog.
                if (null == resp) return
                val book: Book? = resp.result
                if (null == book) return
                // The book's purchased-chapter list is stored under its id as a string key. This
                // replaces any earlier entry for the same book before the whole map is saved
                // again.
                val map = AppCacheStore.getBuyChapterMap(BuyChapterBean::class.java)
                map.put(book.book_id.toString(), book.user_book_chapter_list)
                AppCacheStore.saveBuyChapterMap(map)
                LogUtils.e("ChapterMap" + map)
                XsApp.getInstance().onEvent("书架-书架书籍排行", "${book.book_name}-${book.book_id}")

                // The clicked entry is looked up again through the position captured when the tap
                // happened.
                if (getData()[position].book?.is_recommend == 1) {
                    XsApp.getInstance().onEvent("书架-推荐书籍排行", "${book.book_name}-${book.book_id}")
                }
                // The labeled run block lets return@outer leave the forEach at the first matching
                // book. Only that entry's has_new is cleared, and the shelf list is persisted
                // once.
                run outer@{
                    if (book.has_new == 1) {
                        (0 until XsApp.getInstance().getBookList().size).forEach { index ->
                            if (XsApp.getInstance().getBookList()[index].book_id == book.book_id) {
                                XsApp.getInstance().getBookList()[index].has_new = 0
                                AppCacheStore.saveShujiaBooks(XsApp.getInstance().getBookList())
                                return@outer
                            }
                        }
                    }
                }

                // The reader source is "10001" for recommended books and "10002" for all others;
                // the fast path instead uses ExposureConfig's source.
                Launcher.start(this@ShuJiaAdapter.context as Activity, book, if (book.is_recommend == 1) "10001" else "10002")
                XsApp.getInstance().onEvent("", "")
            }

            // This runs after both success and failure. The dialog closes 1000 ms later through a
            // Handler bound to the calling thread's looper.
            override fun onFinish(success: Boolean, resp: BookResp?, e: Throwable?) {
                Handler().postDelayed({
                    (context as BaseActivity).dismissLoading()
                }, 1000)
            }
        })
    }

    /**
     * The method dispatches on the holder's view type. The payload for that type (book, ttFeedAd
     * or expressAd) must be non-null, or the !! throws.
     */
    protected fun renderItem(helper: BaseViewHolder, item: ShuJiaEntity) {
        when (helper.itemViewType) {
            0 -> {
                renderShuJiaList(helper, item.book!!)
            }
            5 -> {
                renderShuJiaListRecommend(helper, item.book!!)
            }
            1 -> {
                renderShuJiaCover(helper, item.book!!)
            }
            2 -> {
                renderAdCover(helper, item.ttFeedAd!!)
            }
            3 -> {
                renderAdList(helper, item.ttFeedAd!!)

            }
            4->{
                renderExpressAd(helper, item.expressAd!!)
            }
        }
    }

    /**
     * For example, tags "a|b|c|d" keep [a,b,c], which reverses to [c,b,a] and gives tvTag3=c,
     * tvTag2=b and tvTag1=a. Tags "a|b" give tvTag3=b and tvTag2=a, and tvTag1 is hidden.
     */
    fun renderShuJiaListRecommend(helper: BaseViewHolder, it: Book) {
        helper.setText(com.zalratec.doudou.R.id.tv_book_title, it.book_shelf_title)
                .setText(com.zalratec.doudou.R.id.tv_book_intro, it.book_shelf_describe)
                .setText(com.zalratec.doudou.R.id.tv_book_author, it.author_name)
        if (!it.book_shelf_tags.isNullOrEmpty()) {
            val list = it.book_shelf_tags.split("|").toMutableList()
            // toMutableList copies the sublist, so the reverse and removeAt calls below do not
            // change the split result.
            val newList = if (list.size > 3) list.subList(0, 3).toMutableList() else list
            newList.reverse()
            // Splitting a non-empty string always yields at least one element, so tvTag3 always
            // gets text on this branch.
            if (newList.size > 0) {
                helper.setVisible(R.id.tvTag3, true)
                helper.setText(R.id.tvTag3, newList.removeAt(0))
            }
            if (newList.size > 0) {
                helper.setVisible(R.id.tvTag2, true)
                helper.setText(R.id.tvTag2, newList.removeAt(0))
            } else {
                helper.setGone(R.id.tvTag2, false)
            }
            if (newList.size > 0) {
                helper.setVisible(R.id.tvTag1, true)
                helper.setText(R.id.tvTag1, newList.removeAt(0))
            } else {
                helper.setGone(R.id.tvTag1, false)
            }
        } else {
            helper.setGone(R.id.tvTag1, false)
            helper.setGone(R.id.tvTag2, false)
            helper.setGone(R.id.tvTag3, false)
        }
        // The tag image is always set to the recommend drawable, whatever the book's pay type.
        helper.setImageDrawable(com.zalratec.doudou.R.id.img_tag_free, context.getDrawable(R.drawable.shujia_recommend))

        ImageLoader.loadImage(helper.getView(com.zalratec.doudou.R.id.iv_book_icon), it.book_cover)
    }

    fun renderShuJiaList(helper: BaseViewHolder, item: Book) {
        // Views are recycled, so each branch resets the views the other branch changes.
        // setVisible(false) makes a view invisible but leaves its space in the layout.
        if (helper.adapterPosition == mData.size - 1) {
            helper.setVisible(R.id.ivAdd, true)
            helper.setVisible(R.id.simpleView, false)
            helper.setVisible(R.id.ivRecommend, false)
            helper.setVisible(R.id.vBottomLine, false)
            helper.setVisible(R.id.tvNew, false)

            helper.setVisible(R.id.tvUpdateTime, false)
            helper.setVisible(R.id.ivFreeTag, false)
            helper.setText(R.id.tvName, "")
            helper.setText(R.id.tvChapter, "")
            helper.setText(R.id.tvReadedChapter, "")
        } else {
            helper.setVisible(R.id.ivAdd, false)
            helper.setVisible(R.id.simpleView, true)
            helper.setVisible(R.id.vBottomLine, true)
            helper.setVisible(R.id.tvUpdateTime, true)
            helper.setVisible(R.id.ivFreeTag, true)
            ImageLoader.loadImage(helper.getView(R.id.simpleView), item.book_cover)

            helper.setVisible(R.id.ivRecommend, item.is_recommend == 1)
            helper.setVisible(R.id.tvNew, item.has_new == 1)

            helper.setText(R.id.tvName, item.book_name)
            helper.setText(R.id.tvUpdateTime, AbTestKeys.formatTime(item.update_time))
            if (!item.chapter_new_name.isNullOrEmpty()) {
                helper.setText(R.id.tvChapter, item.chapter_new_name)
            } else {
                helper.setText(R.id.tvChapter, "")
            }

            // The read-history text is looked up by book_id; when it is empty, the read-chapter
            // label is blanked.
            val readed_chapter = AppCacheStore.getReadBookHistory(item.book_id!!)
            if (TextUtils.isEmpty(readed_chapter)) {
                helper.setText(R.id.tvReadedChapter, "")
                helper.setTextColor(R.id.tvReadedChapter, Color.parseColor(""))
            } else {
                helper.setText(R.id.tvReadedChapter, readed_chapter)
                helper.setTextColor(R.id.tvReadedChapter, Color.parseColor(""))
            }
            AbTestKeys.setFreeTag(helper.getView(R.id.ivFreeTag), item.pay_type)
        }

    }

    fun renderShuJiaCover(helper: BaseViewHolder, item: Book) {
        // The grid version of the add entry: the last position shows only ivAdd and an empty name.
        if (helper.adapterPosition == mData.size - 1) {
            helper.setVisible(R.id.ivAdd, true)
            helper.setVisible(R.id.simpleView, false)
            helper.setVisible(R.id.ivRecommend, false)
            helper.setVisible(R.id.ivHasNew, false)
            helper.setVisible(R.id.ivFreeTag, false)
            helper.setText(R.id.tvName, "")
        } else {
            helper.setVisible(R.id.ivFreeTag, true)
            helper.setVisible(R.id.simpleView, true)
            ImageLoader.loadImage(helper.getView(R.id.simpleView), item.book_cover)
            helper.setVisible(R.id.ivAdd, false)
            helper.setText(R.id.tvName, item.book_name)

            helper.setVisible(R.id.ivRecommend, item.is_recommend == 1)
            helper.setVisible(R.id.ivHasNew, item.has_new == 1)
            AbTestKeys.setFreeTag(helper.getView(R.id.ivFreeTag), item.pay_type)
        }
    }

    /**
     * This uses the first entry of imageList, so the ad must carry at least one image. Unlike
     * renderAdList, it also fills the description and the ad logo.
     */
    fun renderAdCover(helper: BaseViewHolder, item: TTFeedAd) {
        helper.setText(R.id.tvName, item.title)
        helper.setText(R.id.tvDescription, item.description)

        ImageLoader.loadImage(helper.getView(R.id.simpleView),
                item.imageList[0].imageUrl)
        helper.setImageBitmap(R.id.adlogo, item.adLogo)
        registerAd(helper, item)
    }

    fun renderAdList(helper: BaseViewHolder, item: TTFeedAd) {
        helper.setText(R.id.tvName, item.title)

        ImageLoader.loadImage(helper.getView(R.id.simpleView),
                item.imageList[0].imageUrl)
        registerAd(helper, item)
    }
    /**
     * 广点通广告
     */
    fun renderExpressAd(helper: BaseViewHolder, item: NativeExpressADView) {
        // The express ad view is rendered and then moved into this holder's container. It is first
        // detached from any previous parent, because a View can have only one parent and addView
        // would otherwise throw.
        val adContainer = helper.getView<View>(R.id.flAdContainer) as FrameLayout
        item.render()

        if (adContainer.childCount > 0) {
            adContainer.removeAllViews()
        }
        (item.parent as? ViewGroup)?.removeView(item)
        adContainer.addView(item)
    }



    /**
     * adContainer is both the interaction root and the only click view, and the creative list is
     * empty. Show and click reports look the entity up by the holder's current position, and a
     * negative position (removed item) skips reporting.
     */
    fun registerAd(helper: BaseViewHolder, item: TTFeedAd) {
        val clickViewList = ArrayList<View>()
        clickViewList.add(helper.getView<View>(com.zalratec.doudou.R.id.adContainer))
        val creativeViewList = ArrayList<View>()
        item.registerViewForInteraction(helper.getView<View>(com.zalratec.doudou.R.id.adContainer) as ViewGroup, clickViewList, creativeViewList, object : TTNativeAd.AdInteractionListener {
            override fun onAdClicked(view: View, ad: TTNativeAd?) {
                if (ad != null && helper.adapterPosition >= 0) {
                    LogUtils.e("广告 onAdClicked" + ad.title)
                    val adEntity = getItem(helper.adapterPosition)
                    // needClickReport limits each entity to one click report. The second argument
                    // is 2 when adType is 2 and 3 otherwise.
                    if (adEntity != null && adEntity.needClickReport) {
                        if (adEntity.adType == 2) {
                            StatUtils.reportAdEvent(3, 2, 1,6)
                        } else {
                            StatUtils.reportAdEvent(3, 3, 1,6)
                        }
                        adEntity.needClickReport = false
                    }
                }
            }

            // Creative clicks are only logged; no report is sent.
            override fun onAdCreativeClick(view: View, ad: TTNativeAd?) {
                if (ad != null) {
                    LogUtils.e("广告 onAdCreativeClick" + ad.title)
                }
            }

            override fun onAdShow(ad: TTNativeAd?) {
                if (ad != null && helper.adapterPosition >= 0) {
                    val adEntity = getItem(helper.adapterPosition)
                    // needShowReport is cleared after the first report, so rebinding or repeated
                    // show callbacks do not report the same entity twice.
                    if (adEntity != null && adEntity.needShowReport) {
                        if (adEntity.adType == 2) {
                            StatUtils.reportAdEvent(2, 2, 1,6)
                        } else {
                            StatUtils.reportAdEvent(2, 3, 1,6)
                        }
                        adEntity.needShowReport = false
                    }
                }

            }
        })
    }


}
