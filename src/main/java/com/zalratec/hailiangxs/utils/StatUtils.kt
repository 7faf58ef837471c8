/*
 * Turns every report into a map of string values under an event name and posts it through
 * BookApi.reportEvent. The instance methods and the companion's functions all end in send. Null
 * values are dropped, so an optional field such as jumpUrl is left out rather than sent as "null".
 * Several functions share the "ad" and "book" event names and differ only in the keys they send.
 */
package com.zalratec.hailiangxs.utils

import com.bytedance.bdtracker.ApiSubscriber
import com.zalratec.hailiangxs.api.BookApi
import com.zalratec.hailiangxs.bean.BaseBean

/**
 * Usage reports. Each one goes to the server as an event name with its named values; the answer
 * is not used.
 */
class StatUtils {

    /** Whole seconds of one foreground session. */
    fun reportUseTime(seconds: Int) = send("use_time", "seconds" to seconds)

    fun reportLaunch() = send("launch")

    fun reportActive() = send("active")

    companion object {

        val instance = StatUtils()

        fun reportAd(action: Int, position: Int, sdk: Int, adType: Int, bookId: Int, count: Int, status: Int) =
                send("ad", "action" to action, "position" to position, "sdk" to sdk, "ad_type" to adType,
                        "book_id" to bookId, "count" to count, "status" to status)

        fun reportClick(type: Int, position: Int) = send("click", "type" to type, "position" to position)

        // The strings are comma-joined into one value: reportTask(4, "a", "b") sends task_id=4 and
        // values=a,b.
        fun reportTask(taskId: Int, vararg values: String) =
                send("task", "task_id" to taskId, "values" to values.joinToString(","))

        fun reportBookEvent(type: Int, source: String, bookId: String) =
                send("book", "type" to type, "source" to source, "book_id" to bookId)

        fun reportAdEvent(action: Int, adType: Int, sdk: Int, position: Int) =
                send("ad", "action" to action, "ad_type" to adType, "sdk" to sdk, "position" to position)

        // status is 1 when the caller gives none.
        fun adEvent(action: Int, position: Int, sdk: Int, adType: Int, bookId: Int, status: Int = 1) =
                send("ad", "action" to action, "position" to position, "sdk" to sdk, "ad_type" to adType,
                        "book_id" to bookId, "status" to status)

        fun bookEvent(type: Int, source: String, category: String, bookId: String) =
                send("book", "type" to type, "source" to source, "category" to category, "book_id" to bookId)

        fun pageEvent(type: Int, source: String, id: String) =
                send("page", "type" to type, "source" to source, "id" to id)

        fun report(type: Int, position: Int, jumpUrl: String? = null) =
                send("report", "type" to type, "position" to position, "jump_url" to jumpUrl)

        /** The one server call every report goes through. */
        fun send(event: String, vararg values: Pair<String, Any?>) {
            val params = HashMap<String, String>()
            params["event"] = event
            // Each non-null value goes through toString, so 7 becomes "7". A key given twice keeps
            // its last value, and a key named event would replace the event name.
            values.forEach { (key, value) -> if (value != null) params[key] = value.toString() }
            // Subscribing with an empty ApiSubscriber leaves the answer and any error to that
            // class's default handling.
            BookApi.getInstance().reportEvent(params).subscribe(object : ApiSubscriber<BaseBean>() {})
        }
    }
}
