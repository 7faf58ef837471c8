/*
 * Binds coupon entries into rows of a multi-type RecyclerView adapter, choosing both the row
 * layout and the fill routine from each entry's itemType. Unused entries get their own layout, a
 * color scheme chosen by the tag text and a countdown toward end_time. Used and expired entries
 * share a second layout and differ only in the stamp image. Taps on tv_rule and btn_use are
 * registered through addOnClickListener, so they reach whoever installs an item child click
 * listener on this adapter; nothing here handles them.
 */
package com.zalratec.hailiangxs.page.coupons

import android.view.View
import com.blankj.utilcode.util.ColorUtils
import com.bytedance.bdtracker.EventPoster
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.bean.CouponsListResp
import com.zalratec.hailiangxs.commonViews.SecondsKillTimeView
import com.zalratec.hailiangxs.commonViews.SemicircleView
import com.zalratec.hailiangxs.utils.DateUtils

 /**
  * The list is handed straight to the base adapter; each entry's itemType should be one of the
  * three constants registered in init, since convertItem binds nothing for any other value.
  */
 class CouponsAdapter(data: List<CouponsListResp.CouponsListBean>) : BaseMultiItemQuickAdapter<CouponsListResp.CouponsListBean, BaseViewHolder>(data) {

    init {
        addItemType(CouponsListResp.CouponsListBean.UNUSED,R.layout.item_unused_coupons)
        // USED and EXPIRED share item_used_coupons, so showUsed may only reference views that
        // exist in that layout.
        addItemType(CouponsListResp.CouponsListBean.USED,R.layout.item_used_coupons)
        addItemType(CouponsListResp.CouponsListBean.EXPIRED,R.layout.item_used_coupons)
    }

    override fun convert(helper: BaseViewHolder?, item: CouponsListResp.CouponsListBean?) {
        // The !! assertions throw NullPointerException if the base adapter ever passes a null
        // holder or item.
        convertItem(helper!!, item!!)
    }
    protected fun convertItem(helper: BaseViewHolder, item: CouponsListResp.CouponsListBean) {
        when (item.itemType) {
            CouponsListResp.CouponsListBean.UNUSED->{
                showUnused(helper,item)
            }
            CouponsListResp.CouponsListBean.USED->{
                showUsed(helper,item, true)
            }
            CouponsListResp.CouponsListBean.EXPIRED->{
                // EXPIRED relies on the default isUsed = false, which selects the ic_faild stamp.
                showUsed(helper,item)
            }
        }
    }

    private fun showUnused(holder: BaseViewHolder, bean: CouponsListResp.CouponsListBean?) {
        // tv_available is built by plain concatenation around using_price.toString(), with no
        // number formatting applied.
        holder.setText(R.id.tv_offer_money, bean!!.price.toInt().toString())
                .setText(com.zalratec.doudou.R.id.tv_title, bean.title)
                .setText(R.id.tv_yuan, "元")
                .addOnClickListener(R.id.tv_rule)
                .setText(R.id.tv_available, "满" + bean.using_price.toString() + "元可用")
                .setText(R.id.tv_expired, bean.expire_desc)
                .setText(R.id.tv_rule_detail,  bean.detail)
                .setText(R.id.tv_status, bean.tag)
                .setText(R.id.tv_reason, bean.no_available)

        // Both branches set visibility explicitly because rows are recycled and a reused view
        // keeps the previous entry's state; a null expire_desc is not equal to the empty string,
        // so it leaves tv_expired visible.
        if (bean.expire_desc == ""){
            holder.setVisible(R.id.tv_expired,false)
        }else{
            holder.setVisible(R.id.tv_expired,true)
        }

        val mSemicircle = holder.getView<SemicircleView>(R.id.left_img)
        // The tag text alone decides the style; an unavailable coupon is grayed and its btn_use
        // loses any click listener a reused row gave it, so taps on it are not reported to the
        // adapter.
        if (bean.tag == "不可用"){
            holder.setTextColor(R.id.tv_offer_money, ColorUtils.getColor(R.color.used))
                       .setTextColor(com.zalratec.doudou.R.id.tv_title, ColorUtils.getColor(R.color.used))
                       .setTextColor(R.id.tv_yuan, ColorUtils.getColor(R.color.used))
                       .setTextColor(R.id.tv_available, ColorUtils.getColor(R.color.used))
                       .setTextColor(R.id.tv_after_expired, ColorUtils.getColor(R.color.used))
                       .setTextColor(R.id.tv_rule_detail, ColorUtils.getColor(R.color.unused))
                       .setTextColor(R.id.btn_use, ColorUtils.getColor(R.color.used))
                       .setBackgroundRes(R.id.btn_use,R.drawable.bg_item_coupons_button_used)
                holder.getView<View>(R.id.btn_use).setOnClickListener(null)
                mSemicircle.setResoured(R.drawable.bg_item_coupons_gray)
        }else{
            // This branch must reset every color the gray branch changes and register btn_use
            // again, since a recycled row may have been grayed for an earlier entry.
            holder.setTextColor(R.id.tv_offer_money,ColorUtils.getColor(R.color.unused))
                       .setTextColor(com.zalratec.doudou.R.id.tv_title,ColorUtils.getColor(R.color.black))
                       .setTextColor(R.id.tv_yuan,ColorUtils.getColor(R.color.unused))
                       .setTextColor(R.id.tv_available,ColorUtils.getColor(R.color.black))
                       .setTextColor(R.id.tv_after_expired,ColorUtils.getColor(R.color.black))
                       .setTextColor(R.id.tv_rule_detail,ColorUtils.getColor(R.color.used))
                       .addOnClickListener(R.id.btn_use)
                       .setTextColor(R.id.btn_use,ColorUtils.getColor(R.color.unused))
                       .setBackgroundRes(R.id.btn_use,R.drawable.bg_item_coupons_button_unused)
                mSemicircle.setResoured(R.drawable.bg_item_coupons_red)
        }
        // The countdown is started for every unused row, whatever end_time holds, using the
        // remaining time that DateUtils.downTime derives from end_time.
        val killTimeView = holder.getView<SecondsKillTimeView>(R.id.killTimeView)
        val time = DateUtils.downTime(bean.end_time)
        killTimeView.startCountDown(time)
        // With end_time 0 the view still counts down, but no finish listener is attached here.
        if(bean.end_time!=0L){
          // 倒计时结束时回调
          killTimeView.setOnTimeFinishListener {
              // The countdown is stopped before EventPoster.postChangeKillTime() runs.
              killTimeView.stopCountDown()
              EventPoster.postChangeKillTime()
          }
        }
    }

    /**
     * A null holder makes this a no-op; isUsed picks between the used stamp and the failed stamp.
     */
    private fun showUsed(holder: BaseViewHolder?, bean: CouponsListResp.CouponsListBean, isUsed: Boolean = false) {
        if (holder != null) {
            // Unlike showUnused, btn_use is always registered for clicks here, and a time range is
            // shown as formatStart(start_time), a hyphen, then formatEnd(end_time).
            holder.setText(R.id.tv_offer_money, bean.price.toInt().toString())
                    .setText(com.zalratec.doudou.R.id.tv_title, bean.title)
                    .setText(R.id.tv_yuan, "元")
                    .addOnClickListener(R.id.btn_use)
                    .addOnClickListener(R.id.tv_rule)
                    .setText(R.id.tv_available, "满" + bean.using_price.toString() + "元可用")
                    .setText(R.id.tv_expired, bean.expire_desc )
                    .setText(R.id.time, DateUtils.formatStart(bean.start_time) + "-" + DateUtils.formatEnd(bean.end_time))
                    .setText(R.id.tv_rule_detail, bean.detail)
                    .setText(R.id.tv_status,bean.tag)

            if (bean.expire_desc == ""){
                holder.setVisible(R.id.tv_expired,false)
            }else{
                holder.setVisible(R.id.tv_expired,true)
            }
            if (isUsed) {
                holder.setImageResource(R.id.image,R.drawable.ic_used)
            } else {
                holder.setImageResource(R.id.image,R.drawable.ic_faild)
            }
        }
    }
}
