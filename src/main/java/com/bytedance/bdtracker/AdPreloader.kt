/*
 * Each preloadPosN passes one fixed position key to preload, which asks AbTestUtils for that
 * position's ad code id and requests a banner through the ad SDK's native-ad factory. The listener
 * keeps no reference to the loaded ad and nothing goes back to the caller, so a preload returns at
 * once and its outcome is visible only in the log under tag AdPreloader.
 */
package com.bytedance.bdtracker

import android.app.Activity
import android.content.Context
import android.util.Log
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTBannerAd
import com.zalratec.hailiangxs.XsApp
import com.zalratec.hailiangxs.utils.AbTestUtils

/** Ad preloads of the configured positions through the ad SDK. */
object AdPreloader {

    fun preloadPos5(activity: Activity) = preload(activity, "pos_5")

    fun preloadPos7(activity: Activity) = preload(activity, "pos_7")

    fun preloadPos6(activity: Activity) = preload(activity, "pos_6")

    fun preloadPos8(activity: Activity) = preload(activity, "pos_8")

    /**
     * Without an activity the XsApp instance serves as context, so this works before any screen
     * exists; it relies on XsApp.onCreate having set the instance.
     */
    fun preloadPos8() = preload(XsApp.getInstance(), "pos_8")

    fun preloadPos2(activity: Activity) = preload(activity, "pos_2")

    private fun preload(context: Context, position: String) {
        TTAdSdk.getAdManager().createAdNative(context).loadBannerAd(
                AdSlot.Builder().setCodeId(AbTestUtils.getAdCodeId(position)).build(),
                object : TTAdNative.BannerAdListener {
                    override fun onError(code: Int, message: String?) {
                        Log.i("AdPreloader", "$position: no ad ($code $message)")
                    }

                    override fun onBannerAdLoad(ad: TTBannerAd?) {
                        Log.i("AdPreloader", "$position: ad loaded")
                    }
                })
    }
}
