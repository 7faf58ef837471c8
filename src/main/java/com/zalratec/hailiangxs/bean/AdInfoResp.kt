/*
 * Gson reads the ad answer into a map from position key to that position's ads, and each ad can
 * also serve as an XBanner item.
 */
package com.zalratec.hailiangxs.bean

import com.stx.xhb.xbanner.entity.SimpleBannerInfo

/** The ad configuration: the ad beans of each ad position ("pos_1", "sj_6", ...). */
class AdInfoResp : BaseBean() {
    val result: Map<String, List<AdBean>>? = null

    /** One ad of a position; the local banner shows its picture. */
    class AdBean : SimpleBannerInfo {
        val sdk_id: Int = 0
        /** "2" = the app's own ad (picture + redirect). */
        val sdk_type: String? = null
        val redirect_type: String? = null
        val redirect_url: String? = null
        val pic_url: String? = null
        val book_id: Int = 0
        val describe: String? = null
        /** The ad network's slot id of an SDK ad. */
        val code_id: String? = null

        /**
         * Hands XBanner the pic_url as the image to load; a null address is passed on as null.
         */
        override fun getXBannerUrl(): Any? = pic_url
    }
}
