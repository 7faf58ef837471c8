/*
 * Either list may be null when the server leaves it out.
 */
package com.zalratec.hailiangxs.bean

/** The user's book-city channels, and every channel there is. */
class MyChannelResp : BaseBean() {
    val result: MyChannel? = null

    class MyChannel {
        val my_channel: List<ChannelBean>? = null
        val all_channel: List<ChannelBean>? = null
    }
}
