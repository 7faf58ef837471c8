package com.zalratec.hailiangxs.bean

/** The user's book-city channels. */
class MyChannelResp : BaseBean() {
    val result: MyChannel? = null

    class MyChannel {
        val my_channel: List<ChannelBean>? = null
    }
}
