package com.bytedance.bdtracker

import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.XsApp

/**
 * Settings of the channel the app was built for.
 */
object ChannelInfo {
    /** Whether this channel reads VIP-free (pay_type 1) chapters free: the setting R.bool.channel_free_mode. */
    fun isFreeMode(): Boolean = XsApp.getInstance().resources.getBoolean(R.bool.channel_free_mode)
}
