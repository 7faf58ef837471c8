package com.zalratec.hailiangxs.bean

/** The server's answer to a reading-history sync. */
class HistoryResp : BaseBean()
