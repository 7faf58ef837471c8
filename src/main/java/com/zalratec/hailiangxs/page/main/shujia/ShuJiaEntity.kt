/*
 * Wraps one shelf row for a multi-type adapter, which picks the row's layout from getItemType.
 */
package com.zalratec.hailiangxs.page.main.shujia

import com.bytedance.sdk.openadsdk.TTFeedAd
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.qq.e.ads.nativ.NativeExpressADView
import com.zalratec.hailiangxs.bean.Books

/**
 * A shelf row: type 0 list book, 1 grid book, 5 recommended book, 2 list ad, 3 grid ad, 4 express ad
 * (see ShuJiaAdapter). The ad fields and report flags are those of the ad rows.
 */
class ShuJiaEntity(private val type: Int, val book: Books.Book? = null) : MultiItemEntity {
    /**
     * Book rows leave the ad fields null, and both report flags start as true.
     */
    var ttFeedAd: TTFeedAd? = null
    var expressAd: NativeExpressADView? = null
    var adType: Int = 0
    var needShowReport: Boolean = true
    var needClickReport: Boolean = true

    override fun getItemType(): Int = type
}
