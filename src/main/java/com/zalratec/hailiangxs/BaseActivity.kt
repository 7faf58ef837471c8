/*
 * Registration with EventBus happens between configViews and initDatas, so events posted while
 * data loads already reach the screen. onDestroy undoes the registration and dismisses the loading
 * dialog before the window goes away. showLoading builds one cancelable spinner dialog on first
 * use and reuses it afterwards; hideLoading and dismissLoading do the same thing.
 */
package com.zalratec.hailiangxs

import android.app.Dialog
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.ProgressBar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Base of every screen: setContentView(getLayoutId()) -> initStatusBar -> configViews -> initDatas.
 * A screen with @Subscribe methods is registered on EventBus for its lifetime.
 */
abstract class BaseActivity : AppCompatActivity() {

    private var loadingDialog: Dialog? = null

    abstract fun getLayoutId(): Int

    abstract fun configViews()

    abstract fun initDatas()

    abstract fun getPageName(): String

    open fun initStatusBar() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initStatusBar()
        configViews()
        // The isRegistered check keeps a second registration from throwing, and screens without
        // @Subscribe methods are skipped because EventBus rejects a subscriber that has none.
        if (hasSubscriber() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initDatas()
    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // Dismissed before super.onDestroy so a dialog still showing does not leak its window.
        dismissLoading()
        super.onDestroy()
    }

    private fun hasSubscriber(): Boolean {
        var clazz: Class<*>? = javaClass
        // Walks up from the concrete class and stops at BaseActivity; declaredMethods also lists
        // non-public methods, so any annotated method counts.
        while (clazz != null && clazz != BaseActivity::class.java) {
            if (clazz.declaredMethods.any { it.isAnnotationPresent(Subscribe::class.java) }) return true
            clazz = clazz.superclass
        }
        return false
    }

    fun showLoading() {
        // A finishing screen cannot show a dialog, so the request is dropped.
        if (isFinishing) return
        val dialog = loadingDialog ?: Dialog(this).apply {
            setContentView(ProgressBar(this@BaseActivity))
            setCancelable(true)
            loadingDialog = this
        }
        if (!dialog.isShowing) dialog.show()
    }

    fun dismissLoading() {
        loadingDialog?.let { if (it.isShowing) it.dismiss() }
    }

    fun hideLoading() {
        dismissLoading()
    }

    /** Finishes the screen; with [anim] it slides out to the right. */
    fun close(anim: Boolean) {
        finish()
        // Applied right after finish, so this transition replaces the default exit animation.
        if (anim) overridePendingTransition(R.anim.stay_300, R.anim.out_to_right)
    }
}
