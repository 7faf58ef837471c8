package com.zalratec.hailiangxs.bean

/** The user's book-city channels changed. */
class UpdateTabEvent(val list: List<ChannelBean>?)
