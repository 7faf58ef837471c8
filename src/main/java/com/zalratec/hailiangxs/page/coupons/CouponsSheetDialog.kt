/*
 * A bottom sheet that lists coupons with CouponsAdapter and lets the caller pick one. Tapping a
 * row's use button reports its adapter position to the OnItem listener and closes the sheet.
 * Tapping the rule label shows or hides that row's rule text. The layout and list are built in
 * init, and update swaps the data. On first show, the sheet's peek height is set to the measured
 * height of its content.
 */
package com.zalratec.hailiangxs.page.coupons

import android.content.Context
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.BottomSheetDialog
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.bean.CouponsListResp

import kotlinx.android.synthetic.main.view_bottom_sheet.*

class CouponsSheetDialog(context: Context, var resultList: List<CouponsListResp.CouponsListBean>?) : BottomSheetDialog(context) {
    // 0 means not measured yet. show measures once and then keeps that value, including after
    // update.
    var peekHeight: Int = 0
    private lateinit var mAdapter: CouponsAdapter
    // Set through setOnItem. While it is null, the use button only dismisses the sheet.
    internal var listener: OnItem? = null

    interface OnItem {
        fun onCouponsListBeanForPosition(position: Int)
    }

    init {
        setContentView(R.layout.view_bottom_sheet)
        initView()
    }

    private fun initView() {
        tv_title.setOnClickListener {
            dismiss()
        }

        mRecyclerView.isNestedScrollingEnabled = true
        val mLayoutManager = LinearLayoutManager(context)
        mRecyclerView.layoutManager = mLayoutManager
        // A null list becomes an empty mutable list, so the following !! always has a value.
        if (resultList == null) resultList = mutableListOf()
        mAdapter = resultList?.let { CouponsAdapter(it) }!!
        mAdapter.bindToRecyclerView(mRecyclerView)
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            var mItem = adapter.data[position] as CouponsListResp.CouponsListBean
            when (view?.id) {
                R.id.btn_use -> {
                    // The position indexes the current adapter data, which is the last list passed
                    // to update or the constructor.
                    listener?.onCouponsListBeanForPosition(position)
                    dismiss()
                }
                R.id.tv_rule -> {
                    val tv = adapter.getViewByPosition(position, R.id.tv_rule_detail) as TextView
                    if (tv.visibility == View.VISIBLE) {
                        tv.visibility = View.GONE
                    } else {
                        tv.visibility = View.VISIBLE
                    }
                }
            }
        }
    }


    fun setOnItem(click: OnItem) {
        this.listener = click
    }

    // Only the rows change. The peek height measured on first show is not recalculated.
    fun update(couponsList: List<CouponsListResp.CouponsListBean>?) {
        resultList = couponsList
        mAdapter.setNewData(resultList)
    }

    override fun show() {
        super.show()
        if (peekHeight == 0) {
            val contentView = findViewById<View>(R.id.content_layout);
            // measure(0, 0) passes UNSPECIFIED specs for both dimensions, so measuredHeight is the
            // content's unconstrained height.
            contentView?.measure(0, 0)
            peekHeight = contentView?.measuredHeight!!
            // design_bottom_sheet is the support library's own container inside BottomSheetDialog,
            // which owns the BottomSheetBehavior.
            val bottomSheetBehavior = BottomSheetBehavior.from<FrameLayout>(findViewById<FrameLayout>(R.id.design_bottom_sheet))
            bottomSheetBehavior.setPeekHeight(peekHeight)
        }
    }

}
