/*
 * Builds its message from the book name and chapter number, then hands off to another page. The
 * left button dismisses and opens CoinRechargeActivity with the flag true, and the right one
 * dismisses and opens VipActivity. Both dismiss first, so returning from either page does not
 * bring the dialog back.
 */
package com.zalratec.hailiangxs.dialog

import android.app.Activity
import android.support.v7.app.AppCompatDialog
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.bean.Books
import com.zalratec.hailiangxs.page.coin.CoinRechargeActivity
import com.zalratec.hailiangxs.page.vip.VipActivity
import kotlinx.android.synthetic.main.dialog_common.*

/**
 * A listened chapter (1-based currentChapter) is locked: offers VIP or a coin recharge. Nothing is
 * unlocked here; the pages it opens sell, and the chapter stays locked until the server says paid.
 */
class PayListenDialog(activity: Activity, currentChapter: Int, book: Books.Book) : AppCompatDialog(activity) {

    init {
        setContentView(R.layout.dialog_common)
        tv_title.text = "付费章节"
        tv_message.text = "《${book.book_name}》第${currentChapter}章为付费章节，开通VIP或充值书币购买后即可收听"
        btn_left.text = "充值书币"
        btn_right.text = "开通VIP"
        btn_left.setOnClickListener {
            dismiss()
            CoinRechargeActivity(activity, true)
        }
        btn_right.setOnClickListener {
            dismiss()
            VipActivity(activity)
        }
    }
}
