/*
 * onCreate sets up a title-less dialog, full width and anchored at the bottom, and wires four
 * platform buttons through share. Each click builds ShareParams from the title, description and
 * url and posts them with the activity as a ShareEvent, so the sharing itself is done by whichever
 * subscriber takes the event.
 */
package com.bytedance.bdtracker

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import cn.jiguang.share.android.api.ShareParams
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.bean.ShareEvent
import org.greenrobot.eventbus.EventBus

/** Share dialog: the user picks a platform and the web page is handed on as a ShareEvent from its activity. */
class ShareDialog(private val activity: Activity, private val url: String, private val title: String,
          private val des: String, imgUrl: String) : Dialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        // A window feature has to be requested before content is set, which is why this precedes
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_share)
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)

        // The second argument is the platform name carried in the ShareEvent, e.g. Wechat for this
        // button.
        share(R.id.tv_share_wechat, "Wechat")
        share(R.id.tv_share_moments, "WechatMoments")
        share(R.id.tv_share_qq, "QQ")
        share(R.id.tv_share_qzone, "QZone")
        findViewById<View>(R.id.tv_share_cancel).setOnClickListener { dismiss() }
    }

    private fun share(viewId: Int, platName: String) {
        findViewById<View>(viewId).setOnClickListener {
            val params = ShareParams()
            params.title = title
            params.text = des
            params.url = url
            EventBus.getDefault().post(ShareEvent(platName, params, activity))
            // The dialog closes right after posting, whatever the share's outcome.
            dismiss()
        }
    }
}
