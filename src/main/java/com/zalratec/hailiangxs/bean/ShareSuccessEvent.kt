package com.zalratec.hailiangxs.bean

/** A share finished. */
class ShareSuccessEvent
