/*
 * Stand-in for the Pangle ad SDK's TTAdNative (not served; ad SDKs are plain stand-ins): only the
 * members this app calls. Every load answers "no ad" through the listener's onError, posted to the
 * main thread as the SDK answers later.
 */
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

public final class TTAdNative {

    /** The SDK's "no ad to show" error. */
    private static final int NO_AD = 20001;

    TTAdNative() {
    }

    public void loadBannerAd(AdSlot adSlot, final BannerAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Always no ad, whatever the slot, unlike Pangle, which can load a banner.
                listener.onError(NO_AD, "no ad");
            }
        });
    }

    public interface BannerAdListener {
        void onError(int code, String message);

        void onBannerAdLoad(TTBannerAd ad);
    }
}
