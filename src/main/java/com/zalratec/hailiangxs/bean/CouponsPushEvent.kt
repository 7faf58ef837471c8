package com.zalratec.hailiangxs.bean

/** A coupon push arrived; content is its text. */
class CouponsPushEvent(val content: String?)
