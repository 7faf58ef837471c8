/*
 * Tells the data-binding compiler which TabWidget setter handles each of four android: attributes
 * whose names differ from their setters. The class itself has no members.
 */
package com.bytedance.bdtracker;

import android.databinding.BindingMethod;
import android.databinding.BindingMethods;
import android.support.annotation.RestrictTo;
import android.widget.TabWidget;

/**
 * For example, an android:tabStripEnabled binding calls setStripEnabled.
 */
@BindingMethods(value = {@BindingMethod(type = TabWidget.class, attribute = "android:divider", method = "setDividerDrawable"), @BindingMethod(type = TabWidget.class, attribute = "android:tabStripEnabled", method = "setStripEnabled"), @BindingMethod(type = TabWidget.class, attribute = "android:tabStripLeft", method = "setLeftStripDrawable"), @BindingMethod(type = TabWidget.class, attribute = "android:tabStripRight", method = "setRightStripDrawable")})
@RestrictTo({RestrictTo.Scope.LIBRARY})
public class TabWidgetBindings {
}
