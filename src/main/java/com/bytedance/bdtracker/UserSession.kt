/*
 * Every function reads or writes AppCacheStore, and the companion only pairs related writes.
 * saveLoginInfo stores the token next to the login answer, and that token is what isLogin checks.
 * saveUserInfo stores the VIP flag, with a missing is_vip saved as 0, and that flag is what isVip
 * checks.
 */
package com.bytedance.bdtracker

import android.text.TextUtils
import com.zalratec.hailiangxs.bean.LoginBean
import com.zalratec.hailiangxs.bean.UserInfoResp

/**
 * The signed-in session: the login answer with its token, the user's info and VIP state, all kept
 * in AppCacheStore.
 */
class UserSession {
    companion object {

        /** Logged in: a token is stored. */
        fun isLogin(): Boolean = !TextUtils.isEmpty(AppCacheStore.getUserToken())

        fun saveLoginInfo(login: LoginBean?) {
            if (login == null) return
            AppCacheStore.saveLoginInfo(login)
            AppCacheStore.setUserToken(login.token)
        }

        fun saveUserInfo(info: UserInfoResp.UserInfo) {
            AppCacheStore.saveUserInfo(info)
            AppCacheStore.setUserVip(info.is_vip ?: 0)
        }

        fun getLoginInfo(): LoginBean = AppCacheStore.getLoginInfo()

        fun getUserInfo(): UserInfoResp.UserInfo = AppCacheStore.getUserInfo()

        /** VIP: the stored flag is 1. */
        fun isVip(): Boolean = AppCacheStore.getUserVip() == 1

        /** The key of the current user's own stored values. */
        @JvmStatic
        fun getUserNumber(): String = getUserInfo().user_number?.toString() ?: ""
    }
}
