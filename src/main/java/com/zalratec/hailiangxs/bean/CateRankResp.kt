/*
 * Gson reads each rank list as an id and a name; getRankBooks takes the id.
 */
package com.zalratec.hailiangxs.bean

/** The rank lists (kept in AppCacheStore per sex and position). */
class CateRankResp : BaseBean() {
    val result: List<Rank>? = null

    class Rank {
        val rank_id: Int = 0
        val rank_name: String? = null
    }
}
