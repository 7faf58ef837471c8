/*
 * has_task is a nullable Int, so an absent value stays null, not 0.
 */
package com.zalratec.hailiangxs.bean

/** Red-dot hints: has_task 1 marks the welfare tab. */
class TipsBean {
    val has_task: Int? = null
}
