/*
 * Takes an address and an optional title from the intent and loads the address into a WebView with
 * JavaScript on. With no title given, the title bar follows the page. Back walks the WebView's
 * history before it closes the screen. A real close, not a recreation, tells PayHelper the page is
 * gone.
 */
package com.zalratec.hailiangxs.page.website

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.zalratec.hailiangxs.BaseActivity
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.utils.PayHelper
import kotlinx.android.synthetic.main.activity_website.*

/** A web page in the app: its address and title come with the intent (no title = the page's own). */
class WebsiteActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_website

    override fun configViews() {
        val title = intent.getStringExtra(TITLE).orEmpty()
        title_bar.setTitle(title)
        title_bar.setOnClickLeftListener { finish() }
        web_view.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        web_view.webViewClient = WebViewClient()
        web_view.webChromeClient = object : WebChromeClient() {
            // The title captured above decides this once for the screen's life: an empty title
            // lets every page title through.
            override fun onReceivedTitle(view: WebView, pageTitle: String?) {
                if (title.isEmpty()) title_bar.setTitle(pageTitle)
            }
        }
    }

    override fun initDatas() {
        web_view.loadUrl(intent.getStringExtra(URL).orEmpty())
    }

    override fun onBackPressed() {
        if (web_view.canGoBack()) web_view.goBack() else super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // isFinishing is false when the activity is only being recreated, so PayHelper hears only
        // of a real close.
        if (isFinishing) PayHelper.payPageClosed()
    }

    override fun getPageName(): String = "网页"

    companion object {
        private const val URL = "url"
        private const val TITLE = "title"

        operator fun invoke(context: Context, url: String?, title: String?) = start(context, url, title)

        fun open(activity: Activity, url: String?, title: String? = "") = start(activity, url, title)

        /** The page of one VIP benefit: its type is appended to the address; the page needs no more than that. */
        fun openVipTag(activity: Activity, type: String, tags: String) =
            start(activity, activity.getString(R.string.VIP_TAG_URL) + type, "会员特权")

        fun start(context: Context, url: String?, title: String?) {
            val intent = Intent(context, WebsiteActivity::class.java).putExtra(URL, url).putExtra(TITLE, title)
            // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-activity
            // context, and only an activity can take a transition.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            if (context is Activity) context.overridePendingTransition(R.anim.in_from_right, R.anim.stay_300)
        }
    }
}
