/*
 * Stand-in for ImmersionBar (not served for the support libraries): only the members this app
 * calls. init() lets the activity's content reach under a transparent status bar (the code pads its
 * headers by the status bar height), with dark status bar icons when statusBarDarkFont(true); a
 * statusBarColorTransform colour fills the status bar and the views added with
 * addViewSupportTransformColor, so they keep one colour. The navigation bar is left alone.
 */
package com.gyf.immersionbar;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ImmersionBar {

    private final Activity activity;
    private boolean darkFont;
    private int transformColorRes;
    private final Map<View, Integer> transformViews = new LinkedHashMap<>();

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    /** Back to the defaults: transparent status bar, light icons, no tinted views. */
    public ImmersionBar reset() {
        darkFont = false;
        transformColorRes = 0;
        transformViews.clear();
        return this;
    }

    /** Only false is used: the navigation bar keeps the theme's look. */
    public ImmersionBar navigationBarEnable(boolean enable) {
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        darkFont = isDarkFont;
        return this;
    }

    public ImmersionBar statusBarColorTransform(int statusBarColorTransformRes) {
        transformColorRes = statusBarColorTransformRes;
        return this;
    }

    public ImmersionBar addViewSupportTransformColor(View view, int viewColorAfterTransformRes) {
        transformViews.put(view, viewColorAfterTransformRes);
        return this;
    }

    public void init() {
        // Below Lollipop this stub applies nothing, while ImmersionBar also styles KitKat through
        // a translucent status bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (darkFont && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
        window.setStatusBarColor(transformColorRes == 0 ? 0 : ContextCompat.getColor(activity, transformColorRes));
        for (Map.Entry<View, Integer> entry : transformViews.entrySet()) {
            entry.getKey().setBackgroundColor(ContextCompat.getColor(activity, entry.getValue()));
        }
    }
}
