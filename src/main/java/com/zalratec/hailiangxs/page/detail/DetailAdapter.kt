/*
 * Fills the book detail page's RecyclerView with a sectioned list: a header, footers, a guess-like
 * grid, a similar-books grid and comment rows, all held in mDataManager from the base adapter. The
 * init block seeds these sections and adds the change rows only when the detail style test value
 * is "2". It also installs a GridLayoutManager that gives grid books one span and every other row
 * the full width. onCreateViewHolder maps each view type to a layout and holder, and
 * onBindViewHolder passes that position's data to bindData. The setters and refreshSection replace
 * a section's books, notify the adapter and, for guess-like and refreshed similar books, report
 * exposure.
 */
package com.zalratec.hailiangxs.page.detail

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.bytedance.bdtracker.ApiSubscriber
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.XsApp
import com.zalratec.hailiangxs.api.ApiClient
import com.zalratec.hailiangxs.bean.Books
import com.zalratec.hailiangxs.bean.MultiBooksResp
import com.zalratec.hailiangxs.utils.AbTestUtils
import com.zalratec.hailiangxs.utils.ExposureUtils

/**
 * book detail adapter
 */
class DetailAdapter(mContext: BookDetailActivity, bookId: Int, mRv: RecyclerView) :
        BaseCommentAdapter(mContext, bookId, mRv) {

    /**
     * Header view supplied by setHeader; onCreateViewHolder wraps this view directly for the
     * HEADER type, so it is null until setHeader receives a non-null view.
     */
    private var mHeaderView: View? = null
    /**
     * Passed to getGuessLikeBooks when the guess-like section is refreshed; stays 0 unless a
     * caller assigns it.
     */
    var categoryId: Int = 0
    /**
     * Assigned in init and used by refreshSection to show and hide loading.
     */
    lateinit var act: BookDetailActivity
    /**
     * Page number sent as pn when the similar section is refreshed. Init sets it to 2, and each
     * successful response with a result adds one, so the first refresh asks for page 2 and the
     * next for page 3.
     */
    var page: Int = 0

    init {
        // HEADER, GUESS_LIKE and SIMILAR start with null data and are filled later by setHeader,
        // setAllLookData and setSimilarData; the title rows get their TitleData here.
        mDataManager.setData(BaseCommentAdapter.CommentItemType.HEADER, null)  //header
        mDataManager.addData(BaseCommentAdapter.CommentItemType.FOOTER, Any())  //footer
        mDataManager.addData(BaseCommentAdapter.CommentItemType.GUESS_LIKE_TITLE, BaseCommentAdapter.TitleData("\u731c\u4f60\u559c\u6b22"))  //title 猜你喜欢
        mDataManager.setData(BaseCommentAdapter.CommentItemType.GUESS_LIKE, null)  //猜你喜欢
        // The change row for each section exists only in detail style "2"; onCreateViewHolder
        // picks the title layout with the same check.
        if (AbTestUtils.AbTestKeys.getDetailStyle() == "2") {
            mDataManager.addData(BaseCommentAdapter.CommentItemType.GUESS_LIKE_CHANGE, BaseCommentAdapter.TitleData("\u731c\u4f60\u559c\u6b22"))
        }

        mDataManager.addData(BaseCommentAdapter.CommentItemType.FOOTER2, Any())// footer 2
        mDataManager.addData(BaseCommentAdapter.CommentItemType.SIMILAR_TITLE, BaseCommentAdapter.TitleData("\u770b\u8fc7\u8fd9\u672c\u4e66\u7684\u4eba\u4e5f\u5728\u770b"))  //title 看过这本书的人也在看
        mDataManager.setData(BaseCommentAdapter.CommentItemType.SIMILAR, null)  //看过这本书的人也在看
        if (AbTestUtils.AbTestKeys.getDetailStyle() == "2") {
            mDataManager.addData(BaseCommentAdapter.CommentItemType.SIMILAR_CHANGE, BaseCommentAdapter.TitleData("\u770b\u8fc7\u8fd9\u672c\u4e66\u7684\u4eba\u4e5f\u5728\u770b"))  //换一换
        }
        act = mContext
        // Replaces the RecyclerView's layout manager, so the span rules below decide the whole
        // grid for this list.
        val manager = GridLayoutManager(mContext, BaseCommentAdapter.CommentItemType.SPAN_COUNT)
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Header, footer, title, change and comment rows return SPAN_COUNT and fill a whole
            // row. SIMILAR, GUESS_LIKE and any unlisted type take one span, so SPAN_COUNT book
            // cells sit side by side.
            override fun getSpanSize(position: Int): Int {
                val viewtype = getItemViewType(position)
                if (viewtype == BaseCommentAdapter.CommentItemType.HEADER || viewtype == BaseCommentAdapter.CommentItemType.FOOTER
                        || viewtype == BaseCommentAdapter.CommentItemType.SIMILAR_TITLE || viewtype == BaseCommentAdapter.CommentItemType.FOOTER2
                        || viewtype == BaseCommentAdapter.CommentItemType.GUESS_LIKE_CHANGE || viewtype == BaseCommentAdapter.CommentItemType.SIMILAR_CHANGE
                        || viewtype == BaseCommentAdapter.CommentItemType.GUESS_LIKE_TITLE) {

                    return BaseCommentAdapter.CommentItemType.SPAN_COUNT

                } else if (viewtype == BaseCommentAdapter.CommentItemType.COMMENT_TITLE || viewtype == BaseCommentAdapter.CommentItemType.COMMENT
                        || viewtype == BaseCommentAdapter.CommentItemType.COMMENT_TITLE2 || viewtype == BaseCommentAdapter.CommentItemType.COMMENT2
                        || viewtype == BaseCommentAdapter.CommentItemType.NO_COMMENT || viewtype == BaseCommentAdapter.CommentItemType.MORE_COMMENT) {

                    return BaseCommentAdapter.CommentItemType.SPAN_COUNT

                } else if (viewtype == BaseCommentAdapter.CommentItemType.SIMILAR || viewtype == BaseCommentAdapter.CommentItemType.GUESS_LIKE) {
                    return 1
                }
                return 1
            }
        }
        mRv.layoutManager = manager
        // The first page that refreshSection requests for the similar section.
        page = 2
    }

    /**
     * The type, the count and the bound data all come from mDataManager, so position lookups in
     * these three methods stay consistent.
     */
    override fun getItemViewType(position: Int): Int = mDataManager.getItemType(position)

    /**
     * Each view type maps to one layout. Both title types share TitleVH, which receives viewtype,
     * and COMMENT and COMMENT2 share CommentVH. Any type not listed falls back to a plain ShortVH
     * on item_short.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewtype: Int): BaseCommentAdapter.BaseVH {
        val viewHodler: BaseCommentAdapter.BaseVH
        if (viewtype == BaseCommentAdapter.CommentItemType.HEADER) {
            // Wraps the stored header view instead of inflating one, so it passes null if
            // setHeader has not supplied a view.
            viewHodler = BaseCommentAdapter.HeaderVH(mHeaderView)
        } else if (viewtype == BaseCommentAdapter.CommentItemType.SIMILAR_TITLE || viewtype == BaseCommentAdapter.CommentItemType.GUESS_LIKE_TITLE) {
            val itemView: View
            if (AbTestUtils.AbTestKeys.getDetailStyle() == "2") {
                itemView = mLayoutInflater.inflate(R.layout.view_detail_title2, parent, false)
                viewHodler = BaseCommentAdapter.TitleVH(itemView, viewtype)
            } else {
                itemView = mLayoutInflater.inflate(R.layout.view_detail_title, parent, false)
                viewHodler = BaseCommentAdapter.TitleVH(itemView, viewtype)
            }
        } else if (viewtype == BaseCommentAdapter.CommentItemType.FOOTER || viewtype == BaseCommentAdapter.CommentItemType.FOOTER2) {
            val itemView = mLayoutInflater.inflate(R.layout.view_detail_footer, parent, false)
            viewHodler = BaseCommentAdapter.FooterVH(itemView)
        } else if (viewtype == BaseCommentAdapter.CommentItemType.GUESS_LIKE_CHANGE || viewtype == BaseCommentAdapter.CommentItemType.SIMILAR_CHANGE) {
            val itemView = mLayoutInflater.inflate(R.layout.view_detail_footer2, parent, false)
            viewHodler = BaseCommentAdapter.Footer2VH(itemView)
        } else if (viewtype == BaseCommentAdapter.CommentItemType.SIMILAR) {
            val itemView = mLayoutInflater.inflate(R.layout.item_short, parent, false)
            viewHodler = BaseCommentAdapter.ShortVH(itemView, BaseCommentAdapter.CommentItemType.SIMILAR)
        } else if (viewtype == BaseCommentAdapter.CommentItemType.GUESS_LIKE) {
            val itemView = mLayoutInflater.inflate(R.layout.item_short, parent, false)
            viewHodler = BaseCommentAdapter.ShortVH(itemView, BaseCommentAdapter.CommentItemType.GUESS_LIKE)
        } else if (viewtype == BaseCommentAdapter.CommentItemType.COMMENT_TITLE) {
            val itemView = mLayoutInflater.inflate(R.layout.view_comment_title, parent, false)
            viewHodler = BaseCommentAdapter.CommentTitleVH(itemView)
        } else if (viewtype == BaseCommentAdapter.CommentItemType.COMMENT_TITLE2) {
            val itemView = mLayoutInflater.inflate(R.layout.view_comment_title, parent, false)
            viewHodler = BaseCommentAdapter.CommentTitle2VH(itemView)
        } else if (viewtype == BaseCommentAdapter.CommentItemType.COMMENT || viewtype == BaseCommentAdapter.CommentItemType.COMMENT2) {
            val itemView = mLayoutInflater.inflate(R.layout.item_comment, parent, false)
            viewHodler = BaseCommentAdapter.CommentVH(itemView)
        } else if (viewtype == BaseCommentAdapter.CommentItemType.NO_COMMENT) {
            val itemView = mLayoutInflater.inflate(R.layout.view_no_comment, parent, false)
            viewHodler = BaseCommentAdapter.NoCommentVH(itemView)
        } else if (viewtype == BaseCommentAdapter.CommentItemType.MORE_COMMENT) {
            val itemView = mLayoutInflater.inflate(R.layout.item_more_comment_footer, parent, false)
            viewHodler = BaseCommentAdapter.MoreCommentFooterVH(itemView)
        } else {
            val itemView = mLayoutInflater.inflate(R.layout.item_short, parent, false)
            viewHodler = BaseCommentAdapter.ShortVH(itemView)
        }
        return viewHodler
    }

    override fun onBindViewHolder(holder: BaseCommentAdapter.BaseVH, position: Int) {
        holder.bindData(mDataManager.getData(position))
    }

    override fun getItemCount(): Int {
        return mDataManager.getCount()
    }

    /**
     * A title equal to the similar-section literal used in init refreshes the similar books; any
     * other title refreshes the guess-like books. Both branches log an event and show loading, and
     * onFinish hides loading whether the request succeeded or failed.
     */
    override fun refreshSection(title: String) {
        if (title == "\u770b\u8fc7\u8fd9\u672c\u4e66\u7684\u4eba\u4e5f\u5728\u770b") {
            XsApp.getInstance().onEvent("\u4e66\u7c4d\u8be6\u60c5\u9875", "\u5927\u5bb6\u90fd\u5728\u770b\u6362\u4e00\u6362")
            act.showLoading()
            // Asks for 6 books with type_id 11 for the current bookId at the current page.
            val param = HashMap<String, String>()
            param.put("book_id", bookId.toString())
            param.put("type_id", "11")
            param.put("count", "6")
            param.put("pn", "${page}")

            ApiClient.getInstance().getSimilarBooks(param).subscribe(object : ApiSubscriber<MultiBooksResp>() {
                override fun onSuccess(resp: MultiBooksResp?) {
                    super.onSuccess(resp)
                    // State changes only when a non-null result arrives: page advances and the
                    // SIMILAR data is replaced. A null result leaves page as it was, so the next
                    // refresh asks for the same page again.
                    resp?.result?.let {
                        page = page + 1
                        mDataManager.setData(BaseCommentAdapter.CommentItemType.SIMILAR, it)// 看过这本书的人也在看
                        notifyDataSetChanged()
                        // Exposure for the new books is reported with group position {0, 2}, an
                        // empty map and the similar type.
                        val groupPosition = intArrayOf(0, 2)
                        ExposureUtils.ExposureConfig.getInstance().reportExposure(groupPosition, it,
                                HashMap<Int, Int>(), ExposureUtils.ExposureConfig.TYPE_SIMILAR)
                    }
                }

                override fun onFinish(success: Boolean, resp: MultiBooksResp?, e: Throwable?) {
                    super.onFinish(success, resp, e)
                    act.hideLoading()
                }
            })

        } else {
            XsApp.getInstance().onEvent("\u4e66\u7c4d\u8be6\u60c5\u9875", "\u731c\u4f60\u559c\u6b22\u6362\u4e00\u6362")
            act.showLoading()
            // The guess-like refresh has no paging; it sends only bookId and categoryId, and a
            // null result leaves the section as it was.
            ApiClient.getInstance().getGuessLikeBooks(bookId, categoryId).subscribe(object : ApiSubscriber<MultiBooksResp>() {
                override fun onSuccess(resp: MultiBooksResp?) {
                    super.onSuccess(resp)
                    resp?.result?.let {
                        mDataManager.setData(BaseCommentAdapter.CommentItemType.GUESS_LIKE, it)
                        notifyDataSetChanged()
                        val groupPosition = intArrayOf(0, 2)
                        ExposureUtils.ExposureConfig.getInstance().reportExposure(groupPosition, it,
                                HashMap<Int, Int>(), ExposureUtils.ExposureConfig.TYPE_GUESS_LIKE)
                    }
                }

                override fun onFinish(success: Boolean, resp: MultiBooksResp?, e: Throwable?) {
                    super.onFinish(success, resp, e)
                    act.hideLoading()
                }
            })
        }
    }

    /**
     * A null headerView is ignored and the current header kept. Otherwise the HEADER entry is
     * removed and added again with an EmptyHeaderData placeholder, and the holder shows
     * mHeaderView rather than that data.
     */
    fun setHeader(headerView: View?) {
        headerView?.let {
            mHeaderView = headerView
            mDataManager.removeData(BaseCommentAdapter.CommentItemType.HEADER)
            if (mHeaderView != null) {
                mDataManager.addData(BaseCommentAdapter.CommentItemType.HEADER, BaseCommentAdapter.EmptyHeaderData())  //header
            }
            notifyDataSetChanged()
        }
    }

    /**
     * Changes only the id that later requests use. Nothing is reloaded and page is not reset.
     */
    fun setNewBookId(bookId: Int) {
        this.bookId = bookId
    }

    /**
     * Null input leaves the section unchanged. Otherwise at most the first 6 books are shown; for
     * a list of 10, items 0 to 5 are kept, and take(6) reports exposure for those same six.
     */
    fun setAllLookData(allLookData: List<Books.Book>?) {
        allLookData?.let {
            //猜你喜欢data只要6条
            if (allLookData.size > 6) {
                mDataManager.setData(BaseCommentAdapter.CommentItemType.GUESS_LIKE, allLookData.subList(0, 6))
            } else {
                mDataManager.setData(BaseCommentAdapter.CommentItemType.GUESS_LIKE, allLookData)
            }
            notifyDataSetChanged()
            val groupPosition = intArrayOf(0, 2)
            ExposureUtils.ExposureConfig.getInstance().reportExposure(groupPosition, allLookData.take(6),
                    HashMap<Int, Int>(), ExposureUtils.ExposureConfig.TYPE_GUESS_LIKE)
        }
    }

    /**
     * Same cap of 6 books as setAllLookData; null input leaves the similar section unchanged.
     */
    fun setSimilarData(similarData: List<Books.Book>?) {
        similarData?.let {
            if (similarData.size > 6) {
                mDataManager.setData(BaseCommentAdapter.CommentItemType.SIMILAR, similarData.subList(0, 6))
            } else {
                mDataManager.setData(BaseCommentAdapter.CommentItemType.SIMILAR, similarData)
            }
            notifyDataSetChanged()
        }
    }

    /**
     * Replaces the guess-like title data without notifying the adapter, so the new title appears
     * only when that row is next bound.
     */
    fun changeData(title: String) {
        mDataManager.setData(BaseCommentAdapter.CommentItemType.GUESS_LIKE_TITLE, BaseCommentAdapter.TitleData(title))
    }
}
