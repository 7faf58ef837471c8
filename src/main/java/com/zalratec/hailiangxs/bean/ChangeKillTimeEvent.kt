package com.zalratec.hailiangxs.bean

/** A coupon countdown ran out. */
class ChangeKillTimeEvent
