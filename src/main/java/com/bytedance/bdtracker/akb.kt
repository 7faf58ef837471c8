package com.bytedance.bdtracker

import android.text.TextUtils
import com.zalratec.hailiangxs.bean.LoginBean
import com.zalratec.hailiangxs.bean.UserInfoResp

/**
 * The signed-in session: the login answer with its token, the user's info and VIP state, all kept
 * in AppCacheStore.
 */
class akb {
    companion object a {

        /** Logged in: a token is stored. */
        fun h(): Boolean = !TextUtils.isEmpty(AppCacheStore.getUserToken())

        fun a(login: LoginBean?) {
            if (login == null) return
            AppCacheStore.saveLoginInfo(login)
            AppCacheStore.setUserToken(login.token)
        }

        fun a(info: UserInfoResp.UserInfo) {
            AppCacheStore.saveUserInfo(info)
            AppCacheStore.setUserVip(info.is_vip ?: 0)
        }

        fun b(): LoginBean = AppCacheStore.getLoginInfo()

        fun c(): UserInfoResp.UserInfo = AppCacheStore.getUserInfo()

        /** VIP: the stored flag is 1. */
        fun f(): Boolean = AppCacheStore.getUserVip() == 1

        /** The key of the current user's own stored values. */
        fun d(): String = c().user_number?.toString() ?: ""
    }
}
