package com.zalratec.hailiangxs.bean

/** A read-aloud command of the given type for the given chapter (1-based). */
class SpeakEvent(val type: Int, val chapter: Int)
