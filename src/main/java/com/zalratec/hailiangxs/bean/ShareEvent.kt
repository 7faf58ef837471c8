package com.zalratec.hailiangxs.bean

import cn.jiguang.share.android.api.ShareParams

/**
 * Carries the target platform name with its ShareParams as one event.
 */
class ShareEvent(var platName: String, var params: ShareParams)
