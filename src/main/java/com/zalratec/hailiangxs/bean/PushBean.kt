package com.zalratec.hailiangxs.bean

/** A push message as the push receiver reads it. */
class PushBean(
    val type: String,
    val id: String,
    val push_title: String,
    val content: String,
    val pic: String,
    val chapter_name: String,
    val module_name: String,
    val title: String,
    val jump_id: String,
    val jump_url: String
)
