/* Stand-in for the Pangle ad SDK's TTAdManager (not served; ad SDKs are plain stand-ins): only the members this app calls. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdManager {

    TTAdManager() {
    }

    public String getSDKVersion() {
        // A fixed string, not Pangle's SDK version.
        return "stand-in";
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
