/*
 * Shows a full-screen dialog with no title bar that lists a book's chapters in a RecyclerView
 * backed by CatalogAdapter, which is also handed this dialog. The shared LinearLayoutManager is
 * the state that ties things together: the sort toggle flips its reverseLayout, and
 * scrollToChapter and showWithTitle scroll it. Views are looked up only in onCreate, so view calls
 * made before the dialog is first shown find null and do nothing.
 */
package com.bytedance.bdtracker

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.zalratec.doudou.R
import com.zalratec.hailiangxs.utils.RecyclerHelper

class CatalogDialog(mContext: Context) : Dialog(mContext) {
    private var catalogRv: RecyclerView? = null
    private var bookTitleTv: TextView? = null
    private var backView: View? = null
    private var catalogSortLl: View? = null
    private var catalogSortTv: TextView? = null
    private var catalogSortIv: ImageView? = null
    var adapter = CatalogAdapter(mContext, this)
    val layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before content is set, so this runs ahead of
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        this.window?.setBackgroundDrawableResource(android.R.color.transparent)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_read_catalog)

        // Applied after setContentView so the dialog fills the screen instead of taking the
        // default dialog size.
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        window?.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)

        backView = findViewById(R.id.iv_back)
        bookTitleTv = findViewById(R.id.tv_book_title)
        catalogRv = findViewById(R.id.rv_catalog)
        catalogSortLl = findViewById(R.id.ll_catalog_sort)
        catalogSortTv = findViewById(R.id.tv_catalog_sort)
        catalogSortIv = findViewById(R.id.iv_catalog_sort)
        catalogRv?.layoutManager = layoutManager
        catalogRv?.adapter = adapter
        RecyclerHelper.setupRecyclerView(catalogRv)

        backView?.setOnClickListener {
            dismiss()
        }

        catalogSortLl?.setOnClickListener {
            // Each tap flips the order and jumps to the list's first row for that order. With 100
            // chapters, reversing scrolls to position 99 so the last chapter appears first.
            if (layoutManager.reverseLayout) {
                layoutManager.reverseLayout = false
                catalogSortTv?.text = "倒序"
                catalogSortIv?.rotation = 0f
                layoutManager.scrollToPosition(0)
            } else {
                layoutManager.reverseLayout = true
                catalogSortTv?.text = "正序"
                catalogSortIv?.rotation = 180f
                // Skipped when empty, since itemCount - 1 would be -1.
                if (adapter.itemCount > 0)
                    layoutManager.scrollToPosition(adapter.itemCount - 1)
            }
        }

    }

    fun scrollToChapter(curSid: Int) {
        if (adapter.itemCount > 0) {
            // keep a few chapters above the current one visible
            val index = curSid - 5
            // curSid 12 gives index 7. Any curSid of 5 or less gives 0 or below, so no scroll
            // happens and the list stays where it was.
            if (index > 0)
                layoutManager.scrollToPosition(index)
        }
    }

    fun showWithTitle(bookName: String?) {
        // show() runs first because on the first show it triggers onCreate, which binds
        // bookTitleTv. Without it the title would be set on null.
        super.show()
        bookTitleTv?.text = bookName
        val index = adapter.getCurrentPosition()
        if (index > 0) {
            catalogRv?.layoutManager?.scrollToPosition(index)
        }
        // Rebinds every row each time the dialog opens.
        adapter.notifyDataSetChanged()
    }
}
