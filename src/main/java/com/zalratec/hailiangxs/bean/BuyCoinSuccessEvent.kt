package com.zalratec.hailiangxs.bean

/** Coins were bought. */
class BuyCoinSuccessEvent
