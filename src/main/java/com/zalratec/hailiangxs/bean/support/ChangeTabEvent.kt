package com.zalratec.hailiangxs.bean.support

/** Switch the main screen to a bottom tab (1 shelf .. 6 rank). */
class ChangeTabEvent(val tab: Int)
