package com.zalratec.hailiangxs.page.main.shucheng

import com.bytedance.sdk.openadsdk.TTFeedAd
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.zalratec.hailiangxs.bean.BlockBean
import com.zalratec.hailiangxs.bean.Books
import com.zalratec.hailiangxs.bean.ShuChengResult

/**
 * Equality, hashCode and copy of this data class cover only itemType; fields declared in the body
 * are ignored, so two rows of the same type compare equal whatever book or ad they hold.
 */
data class ShuChengResultEntity(
    private var itemType: Int
) : MultiItemEntity {
    /**
     * Each value is a separate view type. Values need not be consecutive, as BOOK_INFO_3 = 31
     * shows, but they must not repeat.
     */
    companion object {
        val TAB = 1 //tab标题
        val READ = 2 //阅读记录
        val BANNER = 3 //轮播图
        val TITLE = 4 //小标题+更多 有下划线
        val MORE = 5 //更多 无下划线
        val TITLE_CHANGE = 6 //小标题+更多 换一换
        val TITLE_RECYCLERVIEW = 7 //小标题+横向滑动
        val TITLE_COMMEND = 8 //小标题+更多 有下划线
        val RANK = 9 //榜单
        val BOOK_RECYCLERVIEW = 10 //横向内容
        val EDITOR = 11 //编辑推荐
        val LIKE = 12 //猜你喜欢
        val VIP = 13 //会员推荐
        val FOOTER = 14 //底部
        val AD_FEED = 15 //广告
        val BOOK_INFO = 16 //书名+图片+ 作者+简介
        val BOOK_INFO_VIP = 17 //书名+图片+ 购买
        val BOOK_INFO_RANK = 18 //书名+图片+ 排行
        val BOOK_INFO_COMMEND = 19 //书名+图片+ 标签+简介
        val BOOK_INFO_4 = 20 //书名+图片+ 作者+简介（推荐）
        val BOOK_TOP = 21 //书名+图片+ 更新时间
        val BOOK_GOOD_SMALL = 22 //小标题  推荐猜你喜欢小标题
        val BOOK_INFO_4_TOP = 23 //新版书架
        val BOOK_INFO_BANNER = 24 //书名+图片+ 推荐原因
        val BOOK_INFO_3 = 31 //书名+图片+ 作者+简介
    }

    var content: String? = null
    var module_name: String? = null//模块名称
    var bookPosition: Int = 0 //tab位置
    var isShowLine: Boolean = true//是不是要下划线
    var needUploadShow: Boolean = true //须不须要上传show
    var neeedUploadClick: Boolean = true
    var isTitle: Boolean = false //是不是标题
    var type_id: Int = 0 //tab的typeId
    var right_type: Int = 0 //tab的右边工具
    /**
     * Stays -1 until a value from the interface is assigned.
     */
    var type_mode: Int = -1 //接口功能区域 接口传什么值就使用什么值
    var bookItem: Books.Book? = null//单个Book
    var blockItem: BlockBean? = null //单个BlockBean
    var blockList: List<BlockBean>? = null //BlockBean
    var num_type: Int = 0  //数字类型 1.序号 2.排行
    var scResult: ShuChengResult? = null
    var ttFeedAd: TTFeedAd? = null
    var isShowTagFree: Boolean = true //是不是要免费Tag
    var title_right: String = ""
    var statistics_id: String? = null
    var expire_time: Long = 0

    /**
     * Returns the constructor value, which nothing here reassigns.
     */
    override fun getItemType(): Int = itemType
}
