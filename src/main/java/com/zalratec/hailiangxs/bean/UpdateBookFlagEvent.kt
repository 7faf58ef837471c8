package com.zalratec.hailiangxs.bean

/** A shelf book got a new chapter. */
class UpdateBookFlagEvent
