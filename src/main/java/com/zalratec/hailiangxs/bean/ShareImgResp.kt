/*
 * Extends BaseBean with a single nullable string result, null by default.
 */
package com.zalratec.hailiangxs.bean

/** The address of the share picture. */
class ShareImgResp : BaseBean() {
    val result: String? = null
}
