package com.zalratec.hailiangxs.bean

import android.app.Activity
import cn.jiguang.share.android.api.ShareParams

/**
 * Carries the target platform name with its ShareParams as one event, and the screen whose share
 * dialog sent it: that screen makes the share.
 */
class ShareEvent(var platName: String, var params: ShareParams, val from: Activity? = null)
