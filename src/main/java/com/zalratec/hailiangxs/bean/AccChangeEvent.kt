package com.zalratec.hailiangxs.bean

/** The signed-in account or its profile changed. */
class AccChangeEvent
