/*
 * Fills the shared FenLeiView screen with rank data: loadNames hands it (rank_id, rank_name)
 * pairs, and loadBooks gives it the book request for a chosen rank id.
 */
package com.zalratec.hailiangxs.page.main.paihang

import android.content.Context
import android.view.View
import com.bytedance.bdtracker.ApiSubscriber
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.api.BookApi
import com.zalratec.hailiangxs.bean.CateRankResp
import com.zalratec.hailiangxs.bean.MultiBooksResp
import com.zalratec.hailiangxs.page.main.fenlei.FenLeiView
import rx.Observable

/** The rank tab: the rank lists, and the books of the chosen one in rank order. */
class RankView(context: Context) : FenLeiView(context, R.layout.view_rank) {

    /** Builds the view for a screen that has its own title (RankActivity). */
    fun setup() {
        create()
        // The title is hidden only after create() has built the layout that holds it.
        findViewById<View>(R.id.mTitleView).visibility = View.GONE
    }

    override fun loadNames(show: (List<Pair<Int, String?>>) -> Unit) {
        BookApi.getInstance().getRanks().subscribe(object : ApiSubscriber<CateRankResp>() {
            override fun onSuccess(resp: CateRankResp?) {
                super.onSuccess(resp)
                // A null response or a null result never calls show, so the list of names stays as
                // it was.
                resp?.result?.let { list -> show(list.map { it.rank_id to it.rank_name }) }
            }
        })
    }

    override fun loadBooks(id: Int): Observable<MultiBooksResp> = BookApi.getInstance().getRankBooks(id)

    override fun getPageName(): String {
        return "排行页"
    }
}
