package com.zalratec.hailiangxs.bean

/** The server refused the stored token; a new login is needed. */
class TokenFailedEvent
