/*
 * Gathers the app's dialog entry points in one singleton object, so screens call a named function
 * instead of building each dialog themselves. Most functions construct a dialog class and show it
 * at once. Several first read a SharedPreferences flag through SPUtils that defaults to true and
 * is set to false once the dialog appears, so those prompts show only until the flag is written.
 * The start and resume hooks route to the coupon and recommendation prompts, and the coupon path
 * waits on an asynchronous ApiClient request before showing anything. Two functions inflate custom
 * layouts and keep the caller's callback in a field of this object, which the confirm button uses.
 */
package com.zalratec.hailiangxs.utils

import android.app.Activity
import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SizeUtils
import com.bytedance.bdtracker.AppCacheStore
import com.bytedance.bdtracker.ShareDialog
import com.bytedance.bdtracker.ImageLoader
import com.zalratec.hailiangxs.BaseActivity
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.XsApp
import com.zalratec.hailiangxs.api.ApiClient
import com.zalratec.hailiangxs.bean.Books
import com.zalratec.hailiangxs.bean.CloseBookReadEvent
import com.zalratec.hailiangxs.bean.CouponsListResp
import com.zalratec.hailiangxs.bean.PushBean
import com.zalratec.hailiangxs.dialog.CouponsDialog
import com.zalratec.hailiangxs.dialog.ExitDialog
import com.zalratec.hailiangxs.dialog.GiftConvertDialog
import com.zalratec.hailiangxs.dialog.InviteDialog
import com.zalratec.hailiangxs.dialog.NewUserVipDialog
import com.zalratec.hailiangxs.dialog.PayListenDialog
import com.zalratec.hailiangxs.dialog.PasswordDialog
import com.zalratec.hailiangxs.dialog.ClosseReadDialog
import com.zalratec.hailiangxs.dialog.ServiceDialog
import com.zalratec.hailiangxs.dialog.RestDialog
import com.zalratec.hailiangxs.dialog.PushMessageDialog
import com.zalratec.hailiangxs.dialog.PraiseDialog
import com.zalratec.hailiangxs.page.feedback.BookFeedbackDialog
import com.zalratec.hailiangxs.page.feedback.FeedbackDialog
import com.zalratec.hailiangxs.page.main.shujia.ShuJiaCommendDialog
import org.greenrobot.eventbus.EventBus
import rx.Subscriber

object DialogUtils {

    /**
     * With showCancel true a cancel button is added that only dismisses; otherwise the dialog has
     * just the confirm button, and a null postOnClick still lets that button close the dialog.
     */
    fun showCommonDialog(activity: Activity, title: String = "提示", content: String = "确认移除书架？", postOnClick: DialogInterface.OnClickListener?, showCancel: Boolean = true) {
        if (showCancel) {
            AlertDialog.Builder(activity).setTitle(title).setMessage(content).setPositiveButton("确定", postOnClick).setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }.create().show()
        } else {
            AlertDialog.Builder(activity).setTitle(title).setMessage(content).setPositiveButton("确定", postOnClick).create().show()
        }
    }

    /**
     * The startup hook currently runs only the new-user coupon flow, which may end up showing
     * nothing.
     */
    fun showStartDialog(activity: Activity) {
        showNewCouponsDialog(activity)
    }

    /**
     * The resume hook only delegates to the recommendation prompt, so its one-time and sdk_type
     * rules apply here too.
     */
    fun showResumeDialog(activity: Activity) {
        showPraiseDialog(activity)
    }

    /**
     * Invite results lead to the new-user VIP prompt, with the book and chapter ids passed through
     * unchanged.
     */
    fun showInviteResultDialog(activity: Activity, bookId: Int, chapterId: Int) {
        showNewUserVipDialog(activity, bookId, chapterId)
    }

    fun showExitDialog(activity: Activity) {
        ExitDialog(activity).show()
    }

    fun showServiceDialog(activity: Activity) {
        ServiceDialog(activity).show()
    }

    fun showPasswordDialog(activity: Activity, mBook: Books.Book, chapterId: String) {
        PasswordDialog(activity, mBook, chapterId).show()
    }

    fun showGiftConvertDialog(activity: Activity, integral: Int) {
        GiftConvertDialog(activity, integral).show()
    }

    fun showRestDialog(activity: Activity, bookId: Int) {
        RestDialog(activity, bookId).show()
    }

    fun showPayListenDialog(activity: Activity, currentChapter: Int, book: Books.Book) {
        PayListenDialog(activity, currentChapter, book).show()
    }

    /**
     * A null ad bean for "sj_7" shows nothing. The flag key embeds the book id, so book 42 uses
     * "mainRecommendDialog42" and every recommended book keeps its own flag.
     */
    fun showPraiseDialog(activity: Activity) {
        val bean = AbTestUtils.getAdBean("sj_7")
        bean?.apply {
            // shown only once per recommended book
            if (sdk_type == "2" && SPUtils.getInstance().getBoolean("mainRecommendDialog${bean.book_id}", true)) {
                // redirect_type "3" selects PraiseDialog with the book id, description and
                // picture; any other value falls through to PushMessageDialog.
                if (redirect_type == "3") {
                    PraiseDialog(activity, book_id, describe.orEmpty(), pic_url).let {
                        // Nothing is shown for an activity that is already destroyed.
                        if (activity.isDestroyed) {
                            it.dismiss()
                        } else {
                            it.show()
                        }
                    }
                } else {
                    // "0" fills the argument that the push-message path fills with the push id.
                    PushMessageDialog(activity, pic_url, redirect_url, redirect_type, "0").let {
                        if (activity.isDestroyed) {
                            it.dismiss()
                        } else {
                            it.show()
                        }
                    }
                }
                // The flag is cleared even when nothing was shown because the activity was
                // already destroyed, so that book's recommendation is not offered again.
                SPUtils.getInstance().put("mainRecommendDialog${bean.book_id}", false)
            }
        }
    }

    /**
     * 显示推送消息对话框
     *@param pushBean 消息内容
     */
    fun showPushMessageDialog(activity: Activity, pushBean: PushBean) {
        // jump_id "3" picks PraiseDialog, mirroring redirect_type in showPraiseDialog.
        // Integer.parseInt throws NumberFormatException if the push id is not an integer.
        if ("3" == pushBean.jump_id) {
            PraiseDialog(activity, Integer.parseInt(pushBean.id), pushBean.content.orEmpty(), pushBean.pic).let {
                // As in showPraiseDialog, the destroyed check happens before show(), so nothing
                // is shown for a dead activity.
                if (activity.isDestroyed) {
                    it.dismiss()
                } else {
                    it.show()
                }
            }
        } else {
            PushMessageDialog(activity, pushBean.pic, pushBean.jump_url, pushBean.jump_id, pushBean.id).let {
                if (activity.isDestroyed) {
                    it.dismiss()
                } else {
                    it.show()
                }
            }
        }
    }

    /**
     * 显示新人邀请对话框
     */
    fun showInviteDialog(activity: Activity, bookId: Int, chapterId: Int) {
        // The flag is cleared only after the invite dialog is shown, so a user who is not newly
        // registered leaves it true and every later call checks the registration state again.
        if (SPUtils.getInstance().getBoolean("showInviteDialog", true)) {
            val sInit = XsApp.getInstance().sysInit
            //打开开关 并且是新用户
            if (sInit?.login_info?.is_register == 1) {
                InviteDialog(activity).show()
                SPUtils.getInstance().put("showInviteDialog", false)
            }
        }
    }

    /**
     * 显示新人领vip对话框
     */
    fun showNewUserVipDialog(activity: Activity, bookId: Int, chapterId: Int) {
        if (SPUtils.getInstance().getBoolean("showNewUserVipDialog", true)) {
            // Nothing happens when sysInit or open_status is null. Only an entry with module_id 10
            // and is_open 1, combined with is_register 1, shows the VIP dialog.
            XsApp.getInstance().sysInit?.open_status?.forEach {
                if (it.module_id == 10 && it.is_open == 1 && XsApp.getInstance().sysInit?.login_info?.is_register == 1) {
                    NewUserVipDialog(activity, bookId, chapterId).show()
                    SPUtils.getInstance().put("showNewUserVipDialog", false)
                }
            }
        }
    }

    /**
     * 显示新人领优惠券对话框
     */
    fun showNewCouponsDialog(activity: Activity) {
        // The flag is read here, but it is cleared only inside onNext after a coupon arrives, so a
        // failed or empty request leaves the prompt eligible on the next start.
        if (SPUtils.getInstance().getBoolean("showNewCouponsDialog", true)) {
            val sInit = XsApp.getInstance().sysInit
            //打开开关 并且是新用户
            if (sInit?.login_info?.is_register == 1) {
                val rel_id = XsApp.getInstance().sysInit?.sys_conf?.coupons_rel_id
                ApiClient.getInstance().getNewCoupons(rel_id.toString()).subscribe(object : Subscriber<CouponsListResp>() {
                    override fun onCompleted() {
                    }

                    // Errors are ignored, so a failed request shows nothing and leaves the flag
                    // set to true.
                    override fun onError(e: Throwable?) {
                    }

                    override fun onNext(resp: CouponsListResp?) {
                        // Only the first coupon is shown, and only once; a null or empty result
                        // shows nothing.
                        resp?.result?.firstOrNull()?.let {
                            showCouponsDialog(activity, it)
                            SPUtils.getInstance().put("showNewCouponsDialog", false)
                        }
                    }
                })
            }
        }
    }

    /**
     * 显示优惠券对话框
     */
    fun showCouponsDialog(activity: Activity, bean: CouponsListResp.CouponsListBean) {
        CouponsDialog(activity, bean).show()
    }

    fun showBookFeedbackDialog(activity: Activity, bookMap: HashMap<String, String>) {
        BookFeedbackDialog(activity, bookMap).show()
    }

    fun showClosseReadDialog(mContext: BaseActivity, book: Books.Book, fromSource: String, timeLen: Int, integrel: Int) {
        // Membership uses the Book class's equals. A book already on the shelf posts
        // CloseBookReadEvent so subscribers can close the reader directly, while a book not on the
        // shelf gets ClosseReadDialog first.
        val isInBookShelf = XsApp.getInstance().shelfBooks.contains(book)
        if (isInBookShelf) {
            EventBus.getDefault().post(CloseBookReadEvent())
        } else {
            ClosseReadDialog(mContext, book, fromSource, timeLen, integrel).show()
        }
    }

    /**
     * @param novels_id 小说id
     * @param chapters_id 章节id
     */
    fun showFeedbackDialog(activity: Activity, novels_id: Int = 0, chapters_id: Int = 0) {
        // The ids default to 0 when feedback is not tied to a book or chapter.
        FeedbackDialog(activity, novels_id, chapters_id).show()
    }

    /**
     * Holds the callback from the latest showRemoveBindDialog call; each call replaces it.
     */
    private var removeBindCallBack: RemoveBindCallBack? = null


    fun showShuJiaCommendDialog(activity: Activity) {
        val picPath = AbTestUtils.getShujiaPicPath()
        // TextUtils.isEmpty also treats null as empty, so the !! below is reached only with a
        // non-null path that also points to an existing file.
        if (!TextUtils.isEmpty(picPath) && FileUtils.isFileExists(picPath)) {
            ShuJiaCommendDialog(activity, picPath!!).show()
        }
    }



    /**
     * Every share field defaults to an empty string, so callers pass only what they have.
     */
    fun showShareDialog(context: Activity, url: String = "", title: String = "", des: String = "", img_url: String = "") {
        ShareDialog(context, url, title, des, img_url).show()
    }
    /**
     * The remove-bind dialog calls this after the user confirms.
     */
    interface RemoveBindCallBack {
        fun success()
    }

    fun showRemoveBindDialog(activity: Activity, type: String, callBack: RemoveBindCallBack) {
        removeBindCallBack = callBack
        val builder = android.app.AlertDialog.Builder(activity)
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_remove_bind, null)
        val dialog = builder.create()
        dialog.show()
        // The custom view is set after show(), once the dialog has installed its own layout, so
        // the inflated view replaces that layout.
        dialog.window.setContentView(view)
        //重置dialog的背景，并去除原有的padding
        dialog.window.setBackgroundDrawableResource(R.color.transparent)
        val dialogWindow = dialog.window
        val params = dialogWindow.attributes
        // The window is fixed at 250 by 247 dp and centered; dp2px scales by screen density, so at
        // density 2.0 the width is 500 px.
        params.width = SizeUtils.dp2px(250f)
        params.height = SizeUtils.dp2px(247f)
        params.gravity = Gravity.CENTER
        dialogWindow.attributes = params
        view.findViewById<TextView>(com.zalratec.doudou.R.id.mCancelTv).setOnClickListener {
            dialog.dismiss()
        }
        view.findViewById<TextView>(R.id.mSureTv).setOnClickListener {
            // The dialog is dismissed before the stored callback runs.
            dialog.dismiss()
            removeBindCallBack?.success()
        }
        // A type other than "wx" or "alipay" leaves typeTip empty, so the texts read without a
        // platform name and the image keeps whatever the layout defines.
        var typeTip = ""
        if (type == "wx") {
            typeTip = "微信"
            view.findViewById<ImageView>(R.id.mBindImg).setImageResource(R.drawable.bind_wechat)
        } else if (type == "alipay") {
            typeTip = "支付宝"
            view.findViewById<ImageView>(R.id.mBindImg).setImageResource(R.drawable.bind_alipay)
        }
        view.findViewById<TextView>(R.id.mBindTv).text = "解绑" + typeTip
        // With type "wx", the message names WeChat twice: once as the account that can no longer
        // withdraw, and once in the closing question.
        view.findViewById<TextView>(R.id.mBindContentTv).text = "当前" + typeTip + "解绑后将无法对该账号进行 提现,确定解绑" + typeTip + "吗？"
    }

    interface ReplaceCallBack {
        fun replace()
    }

    /**
     * Stores the callback from the latest showReplaceAccountDialog call, replacing any earlier
     * one.
     */
    private var replaceCallBack: ReplaceCallBack? = null

    fun showReplaceAccountDialog(activity: Activity, callBack: ReplaceCallBack) {
        replaceCallBack = callBack
        val builder = android.app.AlertDialog.Builder(activity)
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_chang_account, null)
        val dialog = builder.create()
        dialog.show()
        dialog.window.setContentView(view)
        //重置dialog的背景，并去除原有的padding
        dialog.window.setBackgroundDrawableResource(R.color.transparent)
        val dialogWindow = dialog.window
        val params = dialogWindow.attributes
        // This dialog uses a larger fixed size than the remove-bind one, 315 by 327 dp, again
        // centered.
        params.width = SizeUtils.dp2px(315f)
        params.height = SizeUtils.dp2px(327f)
        params.gravity = Gravity.CENTER
        dialogWindow.attributes = params
        // The last login record supplies the avatar, the user name and the platform that decides
        // the prompt wording.
        val loginInfo = AppCacheStore.getLastLogin()
        ImageLoader.loadCircleImage(view.findViewById<ImageView>(R.id.mHeadIv), loginInfo.userAvater)
        // Platform names other than "QQ" and "WeChat" fall back to asking about a phone number.
        val adTip = when (loginInfo.platName) {
            "QQ" -> "QQ号？"
            "WeChat" -> "微信号？"
            else -> "手机号？"
        }
        view.findViewById<TextView>(com.zalratec.doudou.R.id.mContentTv).text = "是否要更换绑定的$adTip"
        view.findViewById<TextView>(com.zalratec.doudou.R.id.mNameTv).text = loginInfo.userName
        view.findViewById<TextView>(com.zalratec.doudou.R.id.mCancelTv).setOnClickListener {
            dialog.dismiss()
        }
        view.findViewById<RelativeLayout>(com.zalratec.doudou.R.id.mCloseBtn).setOnClickListener {
            dialog.dismiss()
        }
        // Here the callback runs before dismiss, the reverse of the order in the remove-bind
        // dialog.
        view.findViewById<TextView>(R.id.mSureTv).setOnClickListener {
            callBack.replace()
            dialog.dismiss()
        }
    }

    enum class TicketLoginState {
        /**
         * 未登录
         */
        unlogin,
        /**
         * 首次登录
         */
        firstlogin,
        /**
         * 已登录
         */
        logined
    }

}
