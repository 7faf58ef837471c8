/*
 * Checks that each DialogUtils entry point shows the expected dialog class. Entries guarded by
 * conditions must show nothing while those conditions fail, and show once when they hold. Each
 * test starts from fresh app data. The shows helper asserts that a new dialog of the given class
 * is showing, then dismisses it.
 */
package com.zalratec.hailiangxs

import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import android.view.View
import com.blankj.utilcode.util.SPUtils
import com.bytedance.bdtracker.ShareDialog
import com.google.gson.Gson
import com.zalratec.hailiangxs.bean.AdInfoResp
import com.zalratec.hailiangxs.bean.Books
import com.zalratec.hailiangxs.bean.CouponsListResp
import com.zalratec.hailiangxs.bean.PushBean
import com.zalratec.hailiangxs.dialog.ClosseReadDialog
import com.zalratec.hailiangxs.dialog.CouponsDialog
import com.zalratec.hailiangxs.dialog.ExitDialog
import com.zalratec.hailiangxs.dialog.GiftConvertDialog
import com.zalratec.hailiangxs.dialog.InviteDialog
import com.zalratec.hailiangxs.dialog.NewUserVipDialog
import com.zalratec.hailiangxs.dialog.PasswordDialog
import com.zalratec.hailiangxs.dialog.PayListenDialog
import com.zalratec.hailiangxs.dialog.PraiseDialog
import com.zalratec.hailiangxs.dialog.PushMessageDialog
import com.zalratec.hailiangxs.dialog.RestDialog
import com.zalratec.hailiangxs.dialog.ServiceDialog
import com.zalratec.hailiangxs.page.feedback.BookFeedbackDialog
import com.zalratec.hailiangxs.page.feedback.FeedbackDialog
import com.zalratec.hailiangxs.page.main.shujia.ShuJiaCommendDialog
import com.zalratec.hailiangxs.utils.AbTestUtils
import com.zalratec.hailiangxs.utils.DialogUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DialogsTest {

    @Before
    fun setUp() = freshAppData()

    /**
     * Counts shown dialogs before the call and waits for the count to grow, so a dialog posted to
     * the main looper still counts. The latest dialog must be exactly cls, not a subclass.
     */
    private fun shows(cls: Class<*>, show: () -> Unit): android.app.Dialog {
        val before = ShadowDialog.getShownDialogs().size
        show()
        waitUntil { ShadowDialog.getShownDialogs().size > before }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(cls, dialog.javaClass)
        assertTrue(dialog.isShowing)
        // Dismissed at once, so the next entry starts with no dialog on screen.
        return dialog.also { it.dismiss() }
    }

    /**
     * A push with the given jump id; ids 3 and 7 lead to two different dialogs.
     */
    private fun push(jumpId: String) = PushBean("1", "5", "新书", "好书推荐", "", "", "", "", jumpId, "http://localhost/")

    /**
     * Ad data under key sj_7 with one bean parsed from JSON, carrying the book id and redirect
     * type.
     */
    private fun ad(bookId: Int, redirect: String) = mapOf("sj_7" to listOf(Gson().fromJson(
            "{\"sdk_type\":\"2\",\"redirect_type\":\"$redirect\",\"book_id\":$bookId,\"describe\":\"好书\"}", AdInfoResp.AdBean::class.java)))

    @Test
    fun eachPlainDialogUtilsEntryShowsItsDialog() {
        val a = startApp()
        val book = Books.Book().apply { book_id = 1; book_name = "星河旅人" }
        val coupon = Gson().fromJson("{\"id\":1,\"title\":\"新人券\",\"price\":2,\"using_price\":6}", CouponsListResp.CouponsListBean::class.java)
        val ask = shows(AlertDialog::class.java) { DialogUtils.showCommonDialog(a, "提示", "确认？", null, false) } as AlertDialog
        // With null and false as the last arguments, the negative button is expected to be GONE.
        assertEquals(View.GONE, ask.getButton(DialogInterface.BUTTON_NEGATIVE).visibility)
        shows(ExitDialog::class.java) { DialogUtils.showExitDialog(a) }
        shows(ServiceDialog::class.java) { DialogUtils.showServiceDialog(a) }
        shows(PasswordDialog::class.java) { DialogUtils.showPasswordDialog(a, book, "1002") }
        shows(GiftConvertDialog::class.java) { DialogUtils.showGiftConvertDialog(a, 100) }
        shows(RestDialog::class.java) { DialogUtils.showRestDialog(a, 1) }
        shows(PayListenDialog::class.java) { DialogUtils.showPayListenDialog(a, 3, book) }
        // The same entry shows PraiseDialog for jump id 3 and PushMessageDialog for jump id 7.
        shows(PraiseDialog::class.java) { DialogUtils.showPushMessageDialog(a, push("3")) }
        shows(PushMessageDialog::class.java) { DialogUtils.showPushMessageDialog(a, push("7")) }
        shows(CouponsDialog::class.java) { DialogUtils.showCouponsDialog(a, coupon) }
        shows(BookFeedbackDialog::class.java) { DialogUtils.showBookFeedbackDialog(a, hashMapOf("book_id" to "1")) }
        shows(ClosseReadDialog::class.java) { DialogUtils.showClosseReadDialog(a, book, "", 5, 0) }
        shows(FeedbackDialog::class.java) { DialogUtils.showFeedbackDialog(a) }
        shows(ShareDialog::class.java) { DialogUtils.showShareDialog(a) }
        var unbound = false
        // This expects the platform AlertDialog, not the support one, because the class check is
        // exact.
        val unbind = shows(android.app.AlertDialog::class.java) {
            DialogUtils.showRemoveBindDialog(a, "wx", object : DialogUtils.RemoveBindCallBack { override fun success() { unbound = true } })
        }
        assertTrue(texts(unbind.window!!.decorView).contains("解绑微信"))
        // Tapping 确定 must run the callback's success.
        tapText(unbind.window!!.decorView, "确定")
        assertTrue(unbound)
        val replace = shows(android.app.AlertDialog::class.java) {
            DialogUtils.showReplaceAccountDialog(a, object : DialogUtils.ReplaceCallBack { override fun replace() {} })
        }
        assertTrue(texts(replace.window!!.decorView).contains("是否要更换绑定的手机号？"))
    }

    @Test
    fun newUserAdAndPictureDialogsShowOnlyWhenTheirConditionsHold() {
        startApp()
        // The app is started twice, and the second start's activity is used once sys init reports
        // is_register 1.
        val a = startApp()
        waitUntil { XsApp.getInstance().sysInit?.login_info?.is_register == 1 }
        // Deleting the picture makes the shelf-recommend dialog's condition fail.
        val pic = File(AbTestUtils.getShujiaPicPath()).apply { delete() }
        val before = ShadowDialog.getShownDialogs().size
        DialogUtils.showResumeDialog(a)
        DialogUtils.showShuJiaCommendDialog(a)
        // Without the ad data set below and without the picture, these two entries show nothing.
        assertEquals(before, ShadowDialog.getShownDialogs().size)
        shows(CouponsDialog::class.java) { DialogUtils.showStartDialog(a) }
        shows(InviteDialog::class.java) { DialogUtils.showInviteDialog(a, 1, 1) }
        shows(NewUserVipDialog::class.java) { DialogUtils.showInviteResultDialog(a, 1, 1) }
        // Ad redirect type 3 gives PraiseDialog through showResumeDialog, and type 4 gives
        // PushMessageDialog through showPraiseDialog.
        shows(PraiseDialog::class.java) { XsApp.getInstance().mAdInfoResult = ad(5, "3"); DialogUtils.showResumeDialog(a) }
        shows(PushMessageDialog::class.java) { XsApp.getInstance().mAdInfoResult = ad(6, "4"); DialogUtils.showPraiseDialog(a) }
        val shown = ShadowDialog.getShownDialogs().size
        DialogUtils.showInviteDialog(a, 1, 1)
        DialogUtils.showNewUserVipDialog(a, 1, 1)
        DialogUtils.showPraiseDialog(a)
        // Calling the once-only entries again shows nothing, and the new-coupons flag is now
        // stored as false.
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
        assertFalse(SPUtils.getInstance().getBoolean("showNewCouponsDialog", true))
        // Eight bytes at the picture path are enough for the shelf-recommend dialog to show.
        pic.apply { parentFile!!.mkdirs() }.writeBytes(ByteArray(8))
        shows(ShuJiaCommendDialog::class.java) { DialogUtils.showShuJiaCommendDialog(a) }
    }
}
