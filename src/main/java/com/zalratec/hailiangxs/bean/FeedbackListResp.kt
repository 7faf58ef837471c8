/*
 * Gson fills each feedback row; create_time stays the server's text and is not parsed.
 */
package com.zalratec.hailiangxs.bean

/** The user's feedback, each with the service's reply (null = not answered yet). */
class FeedbackListResp : BaseBean() {
    val result: List<Feedback>? = null

    class Feedback {
        val content: String? = null
        val reply: String? = null
        val create_time: String? = null
    }
}
