/*
 * Gson fills result from the answer; rmd_code is null when the server sends none.
 */
package com.zalratec.hailiangxs.bean

/** The answer to entering an invite code: the user's own recommend code. */
class AddInviteResp : BaseBean() {
    val result: Invite? = null

    class Invite {
        val rmd_code: String? = null
    }
}
