/*
 * check subscribes to BookApi.checkUpdate with an ApiSubscriber and decides in onSuccess. A
 * success code with a version whose version_code exceeds the installed versionCode shows a dialog
 * whose positive button opens download_url with ACTION_VIEW. Otherwise only a manual check shows a
 * toast.
 */
package com.bytedance.bdtracker

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.support.v7.app.AlertDialog
import com.zalratec.hailiangxs.api.BookApi
import com.zalratec.hailiangxs.bean.UpdateResp
import com.zalratec.hailiangxs.utils.AbTestUtils
import com.zalratec.hailiangxs.utils.ToastUtils

/**
 * The update check: asks the server for the latest version and offers it when it is newer than
 * the installed one. [manual] also reports "no update".
 */
object UpdateChecker {

    fun check(activity: Activity, manual: Boolean) {
        BookApi.getInstance().checkUpdate().subscribe(object : ApiSubscriber<UpdateResp>() {
            override fun onSuccess(t: UpdateResp?) {
                val version = t?.result
                // A failed code or a missing result ends silently, even for a manual check.
                if (!AbTestUtils.isSuccess(t?.code) || version == null) return
                // A server version_code of 35 against an installed 34 shows the dialog; 34 against
                // 34 is not newer and leads to the toast branch.
                if (version.version_code > installedVersion(activity)) {
                    // The answer arrives asynchronously, so no dialog is built on a screen that is
                    // already closing.
                    if (activity.isFinishing) return
                    AlertDialog.Builder(activity)
                            .setTitle("发现新版本 ${version.version_name ?: ""}")
                            .setMessage(version.content)
                            .setPositiveButton("立即更新") { _, _ ->
                                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(version.download_url)))
                            }
                            .setNegativeButton("以后再说", null)
                            .show()
                } else if (manual) {
                    ToastUtils.show(activity, "已是最新版本")
                }
            }
        })
    }

    /**
     * The int versionCode is deprecated on newer platforms but is the value version_code is
     * compared with.
     */
    @Suppress("DEPRECATION")
    private fun installedVersion(activity: Activity): Int =
            activity.packageManager.getPackageInfo(activity.packageName, 0).versionCode
}
