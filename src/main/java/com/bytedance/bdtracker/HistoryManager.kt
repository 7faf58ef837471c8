package com.bytedance.bdtracker

import com.zalratec.hailiangxs.api.BookApi
import com.zalratec.hailiangxs.bean.History
import com.zalratec.hailiangxs.bean.HistoryRequest
import com.zalratec.hailiangxs.bean.HistoryResp
import rx.Observable
import rx.functions.Func1

/**
 * 阅读历史管理器
 *
 * 功能：
 * - 管理本地阅读历史记录
 * - 与服务器同步阅读历史数据
 * - 处理历史记录的增删改查
 * - 支持批量操作和软删除机制
 *
 */
object HistoryManager {

    /**
     * 保存或更新单个历史记录
     * @param history 历史记录对象
     */
    fun saveOrUpdate(history: History?) {
        if (history != null) {
            // A null record is ignored. Otherwise the record's own state_local is passed as the
            // sync state for this save.
            HistoryDaoManager.saveOrUpdateSome(listOf(history), history.state_local)
        }
    }

    /**
     * 软删除所有历史记录
     */
    fun softDeleteAll() {
        HistoryDaoManager.softDeleteAll()
    }

    /**
     * 批量保存或更新历史记录
     * @param list 历史记录列表
     * @param state 同步状态
     */
    private fun saveOrUpdateSome(list: List<History>?, state: Int) {
        HistoryDaoManager.saveOrUpdateSome(list, state)
    }

    /**
     * 获取所有历史记录
     * @return 历史记录列表
     */
    fun getAll(): List<History> {
        return HistoryDaoManager.getAll()
    }

    /**
     * 获取标记为删除的历史记录
     * @return 待删除的历史记录列表
     */
    fun getDeleted(): List<History> {
        return HistoryDaoManager.getDeleted()
    }

    /**
     * 获取新增的历史记录
     * @return 待新增的历史记录列表
     */
    fun getNew(): List<History> {
        return HistoryDaoManager.getNew()
    }

    /**
     * 软删除指定历史记录
     * @param id 书籍ID
     */
    fun softDelete(id: Int?) {
        HistoryDaoManager.softDelete(id)
    }

    /**
     * 批量删除历史记录
     * @param list 历史记录 ID 列表
     */
    fun deleteSome(list: List<Int>?) {
        HistoryDaoManager.deleteSome(list)
    }

    /**
     * 硬删除所有历史记录
     */
    fun hardDeleteAll() {
        HistoryDaoManager.hardDeleteAll()
    }

    /**
     * 与服务器同步阅读历史数据
     * 发送本地变更到服务器，并接收服务器的响应
     *
     * @param post 需要同步到服务器的新增/更新记录
     * @param delete 需要同步到服务器的删除记录
     * @param page 分页页码
     * @param alldel 是否删除所有记录
     * @return 服务器的响应
     */
    fun syncWithServer(
        post: List<History>? = null,
        delete: List<History>? = null,
        page: Int? = 1,
        alldel: Int? = null
    ): Observable<HistoryResp> {
        // 构建同步请求对象
        val req = HistoryRequest(
            post,    // 同步的记录
            delete,  // 同步的删除记录
            page,    // 分页页码
            alldel   // 删除所有记录
        )

        // Called with defaults, the request carries page 1 and null post, delete and alldel.
        return BookApi.getInstance().syncHistory(
            req
        ).map(HistoryRespMapper) // 转换响应数据
    }

    /**
     * 历史数据响应转换器
     *
     * 原样返回API的响应数据
     */
    object HistoryRespMapper : Func1<HistoryResp?, HistoryResp?> {
        /**
         * 执行数据转换
         *
         * @param response API返回的历史数据响应
         * @return 原样返回的历史数据响应
         */
        override fun call(response: HistoryResp?): HistoryResp? {
            // Passes the response through unchanged, null included, so the map step adds no
            // transformation of the data.
            return response
        }
    }
}
