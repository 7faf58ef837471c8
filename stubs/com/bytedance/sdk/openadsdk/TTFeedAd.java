/* Stand-in for the Pangle ad SDK's TTFeedAd (not served; ad SDKs are plain stand-ins): a feed ad is a TTNativeAd. */
package com.bytedance.sdk.openadsdk;

public interface TTFeedAd extends TTNativeAd {
}
