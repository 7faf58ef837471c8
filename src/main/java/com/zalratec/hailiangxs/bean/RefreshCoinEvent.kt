package com.zalratec.hailiangxs.bean

/** The coin balance should be fetched again. */
class RefreshCoinEvent
