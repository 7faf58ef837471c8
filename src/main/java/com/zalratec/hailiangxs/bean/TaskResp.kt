/*
 * Extends BaseBean with a nullable task list; each task's numeric fields default to 0 and its
 * texts to null.
 */
package com.zalratec.hailiangxs.bean

/** The user's welfare tasks. */
class TaskResp : BaseBean() {
    val result: List<Task>? = null

    /** A task; coin is its reward, status 1 once the reward is claimed. */
    class Task {
        val task_id: Int = 0
        val title: String? = null
        val describe: String? = null
        val coin: Int = 0
        val status: Int = 0
    }
}
