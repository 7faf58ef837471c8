/* Stand-in for the Pangle ad SDK's TTImage (not served; ad SDKs are plain stand-ins): only the member this app reads. */
package com.bytedance.sdk.openadsdk;

public interface TTImage {
    String getImageUrl();
}
