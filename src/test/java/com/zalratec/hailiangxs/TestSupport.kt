package com.zalratec.hailiangxs

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.StandInServer
import com.zalratec.hailiangxs.page.main.MainActivity
import com.zalratec.hailiangxs.utils.PrefsProvider
import org.greenrobot.eventbus.EventBus
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import rx.functions.Action0
import rx.plugins.RxJavaHooks
import java.io.File

/** The server stand-in, one per test run; the app's API address setting points at it. */
object Backend {
    val server: StandInServer by lazy {
        StandInServer().also {
            // Port 0 lets the system pick a free port, and it.port then reads the real one.
            it.start(0)
            System.setProperty("api.base.url", "http://localhost:${it.port}/")
        }
    }
}

/** Runs the main looper until [condition] holds: the app's answers arrive on it from the io threads. */
fun waitUntil(timeoutMs: Long = 8000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        // Running the main looper's queue first lets callbacks posted from io threads execute
        // before the condition is checked.
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        // The condition is checked before the deadline, so a condition met on the last pass still
        // succeeds.
        if (System.currentTimeMillis() > end) throw AssertionError("condition not met in $timeoutMs ms")
        Thread.sleep(20)
    }
}

/** Runs [block] while the RxJava actions that [delays] picks as they are scheduled run half a second late. */
fun <T> withLateCalls(delays: () -> Boolean, block: () -> T): T {
    // The delays predicate is asked once per scheduled action, on the scheduling thread.
    RxJavaHooks.setOnScheduleAction { action -> if (delays()) Action0 { Thread.sleep(500); action.call() } else action }
    try {
        return block()
    } finally {
        // Clearing the hook in finally keeps later tests from running with the delay, even when
        // block throws.
        RxJavaHooks.setOnScheduleAction(null)
    }
}

/** Runs the main looper for [ms] of real time, so that answers still on their way land. */
fun runFor(ms: Long) {
    val end = System.currentTimeMillis() + ms
    // This uses waitUntil's 8000 ms default, so an ms beyond 8000 fails with its AssertionError.
    waitUntil { System.currentTimeMillis() > end }
}

/**
 * Robolectric gives each test a new app, but PrefsProvider's stores, EventBus's subscribers and the
 * files under Constant.PATH_BASE live on for the whole run: once the answers to the last test's calls
 * have landed, each test class empties them before a test (@Before), as on a fresh install.
 */
fun freshAppData() {
    // Ten looper passes 30 ms apart, about 300 ms in all, let answers still pending from the last
    // test land before the stores are emptied.
    repeat(10) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(30)
    }
    File(Constant.PATH_BASE).deleteRecursively()
    // commit writes synchronously, so the stores are already empty when the next step runs.
    listOf(PrefsProvider.prefs, PrefsProvider.prefs2, PrefsProvider.mainCache).forEach { it.prefs.edit().clear().commit() }
    XsApp.getInstance().shuJiaList = ArrayList()
    XsApp.getInstance().sysInitBean = null
    for (name in listOf("subscriptionsByEventType", "typesBySubscriber", "stickyEvents")) {
        val field = EventBus::class.java.getDeclaredField(name).apply { isAccessible = true }
        (field.get(EventBus.getDefault()) as MutableMap<*, *>).clear()
    }
}

/** Starts the app as the launcher does and waits for its start-up login. */
fun startApp(): MainActivity {
    // Touching the lazy property starts the server and sets api.base.url before the activity
    // exists.
    Backend.server
    val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setClass(RuntimeEnvironment.getApplication(), MainActivity::class.java)
    val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    waitUntil { com.bytedance.bdtracker.UserSession.isLogin() }
    return activity
}

/** The activity the app started last, built and resumed. */
@Suppress("UNCHECKED_CAST")
fun <T : Activity> nextActivity(from: Activity): T {
    val intent = shadowOf(from).nextStartedActivity ?: throw AssertionError("no activity started")
    // The started intent must name an explicit component; an implicit one throws here.
    val cls = Class.forName(intent.component!!.className) as Class<T>
    return Robolectric.buildActivity(cls, intent).setup().get()
}

/** The row [i] of the list, scrolled into view. */
fun row(rv: RecyclerView, i: Int): View {
    rv.scrollToPosition(i)
    // scrollToPosition only requests a layout, so the holder appears after the looper runs.
    waitUntil { rv.findViewHolderForAdapterPosition(i) != null }
    return rv.findViewHolderForAdapterPosition(i)!!.itemView
}

/** Every visible text under [view], in order. */
fun texts(view: View): List<String> {
    // A view that is invisible or gone hides its whole subtree, children included.
    if (view.visibility != View.VISIBLE) return emptyList()
    val out = ArrayList<String>()
    if (view is TextView && !view.text.isNullOrBlank()) out.add(view.text.toString())
    if (view is ViewGroup) for (i in 0 until view.childCount) out.addAll(texts(view.getChildAt(i)))
    return out
}
