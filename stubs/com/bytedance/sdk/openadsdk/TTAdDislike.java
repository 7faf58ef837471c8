/* Stand-in for the Pangle ad SDK's TTAdDislike (not served; ad SDKs are plain stand-ins): only the callback this app implements. */
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();
    }
}
