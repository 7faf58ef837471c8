/*
 * Extends BaseBean; the configuration body in result defaults to null.
 */
package com.zalratec.hailiangxs.bean

/** The app's start-up configuration. */
class SysInitResp : BaseBean() {
    val result: SysInitBean? = null
}
