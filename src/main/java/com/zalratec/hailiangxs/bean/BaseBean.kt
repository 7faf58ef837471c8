/*
 * Shared base of every response bean, holding the code checks that callers run on each answer.
 */
package com.zalratec.hailiangxs.bean

/**
 * The frame of every server answer: `code` tells how the call went, `message` says it in words, and
 * each response bean adds its payload as `result`. A JSON number or string code both read as text.
 */
open class BaseBean {
    var code: String? = null
    var message: String? = null

    companion object {
        /** The code of a successful answer (200 or "200"). */
        const val SUCCESS_CODE = "200"

        /** The code of an answer to an expired or unknown token (401 or "401"). */
        const val TOKEN_EXPIRED_CODE = "401"

        /** The one success rule of the app: the code is 200, as a number or as text. */
        @JvmStatic
        fun isSuccess(code: Any?): Boolean = code?.toString() == SUCCESS_CODE

        /**
         * Compares the text form the same way isSuccess does, so 401 and "401" both match, and a
         * null code never does.
         */
        @JvmStatic
        fun isTokenExpired(code: Any?): Boolean = code?.toString() == TOKEN_EXPIRED_CODE
    }
}
