/*
 * A missing is_open reads as 0, so the module counts as off.
 */
package com.zalratec.hailiangxs.bean

/** The switch of a server-side module (is_open 1 = on). */
class OpenStatusBean {
    val module_id: Int = 0
    val is_open: Int = 0
}
