/*
 * Stand-in for the GDT ad SDK's NativeExpressADView (not served; ad SDKs are plain stand-ins): only
 * render(). No ad is ever loaded, so there is nothing to render.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {

    public NativeExpressADView(Context context) {
        super(context);
    }

    /**
     * Does nothing in this stub, unlike the GDT SDK, which draws the loaded ad.
     */
    public void render() {
    }
}
