package com.zalratec.hailiangxs.bean

/** The shelf changed. */
class UpdateShuJiaEvent
