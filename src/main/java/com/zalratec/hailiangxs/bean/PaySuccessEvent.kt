package com.zalratec.hailiangxs.bean

/** A payment went through. */
class PaySuccessEvent
