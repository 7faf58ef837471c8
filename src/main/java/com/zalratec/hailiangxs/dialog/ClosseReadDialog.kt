/*
 * Only displays the two numbers passed in and never computes them. Both buttons dismiss and then
 * post CloseBookReadEvent on the default EventBus, leaving the close to its subscribers. The right
 * button first passes the book and fromSource to AbTestUtils.addToShelf.
 */
package com.zalratec.hailiangxs.dialog

import android.support.v7.app.AppCompatDialog
import com.zalratec.hailiangxs.BaseActivity
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.bean.Books
import com.zalratec.hailiangxs.bean.CloseBookReadEvent
import com.zalratec.hailiangxs.utils.AbTestUtils
import kotlinx.android.synthetic.main.dialog_common.*
import org.greenrobot.eventbus.EventBus

/**
 * Leaving the reader with a book that is not on the shelf: tells this session's reading time
 * (timeLen, minutes) and the points it earned, offers to shelve the book, and either way closes
 * the reader.
 */
class ClosseReadDialog(mContext: BaseActivity, book: Books.Book, fromSource: String, timeLen: Int, integral: Int) : AppCompatDialog(mContext) {

    init {
        setContentView(R.layout.dialog_common)
        tv_title.text = "加入书架"
        tv_message.text = "本次阅读${timeLen}分钟，获得${integral}积分\n喜欢这本书就加入书架吧"
        btn_left.text = "直接退出"
        btn_right.text = "加入书架"
        btn_left.setOnClickListener {
            dismiss()
            EventBus.getDefault().post(CloseBookReadEvent())
        }
        btn_right.setOnClickListener {
            dismiss()
            // addToShelf is called before the close event is posted, while the reader is still
            // open.
            AbTestUtils.addToShelf(mContext, book, fromSource)
            EventBus.getDefault().post(CloseBookReadEvent())
        }
    }
}
