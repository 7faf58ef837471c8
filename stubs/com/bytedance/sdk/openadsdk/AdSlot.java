/* Stand-in for the Pangle ad SDK's AdSlot (not served; ad SDKs are plain stand-ins): the ad request the app builds. */
package com.bytedance.sdk.openadsdk;

public final class AdSlot {

    private AdSlot() {
    }

    public static final class Builder {
        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        /**
         * Keeps none of the builder's settings, unlike Pangle's AdSlot.
         */
        public AdSlot build() {
            return new AdSlot();
        }
    }
}
