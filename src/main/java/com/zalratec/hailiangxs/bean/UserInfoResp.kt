/*
 * Extends BaseBean with a nullable profile; vip_effective_time and rmd_code are var and can be
 * reassigned after creation, while the other fields are read-only.
 */
package com.zalratec.hailiangxs.bean

/** The user's profile. */
class UserInfoResp : BaseBean() {
    val result: UserInfo? = null

    class UserInfo {
        val nickname: String? = null
        val user_number: String? = null
        val avatar: String? = null
        val is_vip: Int? = null
        /** VIP expiry, Unix seconds. */
        var vip_effective_time: Long = 0
        val vip_expire_time: String? = null
        var rmd_code: String? = null
        val tips: TipsBean? = null
    }
}
