/* Stand-in for the Pangle ad SDK's TTAdSdk (not served; ad SDKs are plain stand-ins): only getAdManager(). */
package com.bytedance.sdk.openadsdk;

public final class TTAdSdk {

    private static final TTAdManager AD_MANAGER = new TTAdManager();

    private TTAdSdk() {
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }
}
