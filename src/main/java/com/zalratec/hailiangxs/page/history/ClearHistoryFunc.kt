/*
 * Rx map step that ignores its input and soft-deletes every history record through HistoryManager.
 */
package com.zalratec.hailiangxs.page.history

import com.bytedance.bdtracker.HistoryManager
import rx.functions.Func1

/**
 * 删除全部历史记录
 */
object ClearHistoryFunc : Func1<Void?, Unit> {
    override fun call(t: Void?) {
        HistoryManager.softDeleteAll()
    }
}
