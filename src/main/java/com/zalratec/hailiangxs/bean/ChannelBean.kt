/*
 * channel_id is the value getChannelBlocks and saveMyChannel take.
 */
package com.zalratec.hailiangxs.bean

/** A book-city channel (a tab of the book-city page). */
class ChannelBean {
    val channel_id: Int = 0
    val channel_name: String? = null
}
