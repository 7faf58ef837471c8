/*
 * Waits SPLASH_TIME (1500 ms) and then runs next, which finishes the splash. Before that, next
 * opens MainActivity unless the type says the app came back from the background. Tapping the title
 * bar's left button cancels the wait and runs next at once. onDestroy cancels it too, so a
 * destroyed splash never launches anything.
 */
package com.zalratec.hailiangxs.page.splash

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.zalratec.hailiangxs.BaseActivity
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.page.main.MainActivity
import kotlinx.android.synthetic.main.activity_splash.*

/**
 * The splash screen, shown for a moment. Type "backToForeground" (the app came back from the
 * background) just returns to the app; any other type opens the home screen with it as the push type.
 */
class SplashActivity : BaseActivity() {

    private val next = Runnable {
        val type = intent.getStringExtra(TYPE)
        // A missing type extra is null, so it also opens the home screen.
        if (type != BACK_TO_FOREGROUND) MainActivity(this, type)
        finish()
    }

    override fun getLayoutId(): Int = R.layout.activity_splash

    override fun configViews() {
        title_bar.setOnClickLeftListener {
            title_bar.removeCallbacks(next)
            next.run()
        }
    }

    override fun initDatas() {
        title_bar.postDelayed(next, SPLASH_TIME)
    }

    override fun onDestroy() {
        title_bar.removeCallbacks(next)
        super.onDestroy()
    }

    override fun getPageName(): String = "启动页"

    companion object {
        private const val TYPE = "type"
        private const val BACK_TO_FOREGROUND = "backToForeground"
        private const val SPLASH_TIME = 1500L

        operator fun invoke(context: Context, type: String) = start(context, type)

        fun start(context: Context, type: String) {
            val intent = Intent(context, SplashActivity::class.java).putExtra(TYPE, type)
            // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that isn't
            // one, such as the application.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
