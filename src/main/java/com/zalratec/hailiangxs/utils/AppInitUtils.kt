/*
 * Fetches two start-up answers from the server, each on its own subscription, and neither waits
 * for or checks the other. The sys-init result is kept on XsApp and saved to AppCacheStore. The ad
 * result is kept on XsApp, and an AdBeanRefreshEvent tells subscribers it has changed. Only the
 * onSuccess path with a success code changes anything.
 */
package com.zalratec.hailiangxs.utils

import com.bytedance.bdtracker.AppCacheStore
import com.bytedance.bdtracker.ApiSubscriber
import com.zalratec.hailiangxs.XsApp
import com.zalratec.hailiangxs.api.ApiClient
import com.zalratec.hailiangxs.api.BookApi
import com.zalratec.hailiangxs.bean.AdBeanRefreshEvent
import com.zalratec.hailiangxs.bean.AdInfoResp
import com.zalratec.hailiangxs.bean.SysInitResp
import org.greenrobot.eventbus.EventBus

/** Loads the app's start-up configuration from the server: sys init and the ad positions. */
class AppInitUtils {

    fun init() {
        BookApi.getInstance().getSysInit().subscribe(object : ApiSubscriber<SysInitResp>() {
            override fun onSuccess(t: SysInitResp?) {
                val bean = t?.result
                if (AbTestUtils.isSuccess(t?.code) && bean != null) {
                    XsApp.getInstance().setSysInitBean(bean)
                    AppCacheStore.saveSysInit(bean)
                }
            }
        })
        ApiClient.getInstance().getAdInfo().subscribe(object : ApiSubscriber<AdInfoResp>() {
            override fun onSuccess(t: AdInfoResp?) {
                if (AbTestUtils.isSuccess(t?.code)) {
                    // Unlike sys init, a null result is stored too when the code is a success,
                    // which clears the ad result.
                    XsApp.getInstance().mAdInfoResult = t?.result
                    EventBus.getDefault().post(AdBeanRefreshEvent())
                }
            }
        })
    }

    companion object {
        val instance = AppInitUtils()
    }
}
