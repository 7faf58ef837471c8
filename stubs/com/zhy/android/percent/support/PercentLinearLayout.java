/*
 * Stand-in for percent-support-extends' PercentLinearLayout (not served): the app only uses it as a
 * layout's root, so it is a plain LinearLayout (no percent attributes).
 */
package com.zhy.android.percent.support;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class PercentLinearLayout extends LinearLayout {

    public PercentLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
