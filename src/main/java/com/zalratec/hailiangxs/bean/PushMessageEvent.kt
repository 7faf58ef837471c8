package com.zalratec.hailiangxs.bean

/** 消息通知 */
class PushMessageEvent(val pushBean: PushBean)
