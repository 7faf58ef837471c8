/*
 * Groups the start-up sections, each nullable and null by default; the nested LoginInfo holds only
 * the registration flag, which defaults to 0.
 */
package com.zalratec.hailiangxs.bean

/** The sys-init answer: settings, module switches, menu rows, hints and the login state. */
class SysInitBean {
    val sys_conf: SysConfBean? = null
    val open_status: List<OpenStatusBean>? = null
    val menu_list: List<MenuBean>? = null
    val tips: TipsBean? = null
    val login_info: LoginInfo? = null

    class LoginInfo {
        /** 1 = the user has just registered. */
        val is_register: Int = 0
    }
}
