/*
 * Wraps an inflated view_detail_footer tree whose only mapped view is its LinearLayout root, so it
 * exposes no child fields and binds no expressions. Both id tables are null, mapBindings fills a
 * one-slot array, and the constructor keeps slot 0. The inflate overloads and bind() reach the
 * constructor only for a root tagged "layout/view_detail_footer_0". A lock-guarded dirty flag is
 * raised by invalidateAll() and cleared by executeBindings().
 */
package com.bytedance.bdtracker;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalratec.doudou.R;

public class ViewDetailFooterBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because no child ids are numbered, which leaves only the root for mapBindings to place.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Nonzero means a rebind is pending. It is touched only inside synchronized (this).
     */
    private long mDirtyFlags;
    @NonNull
    private final LinearLayout rootLayout;

    public ViewDetailFooterBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View view) {
        // The 0 passed to super registers no observed fields.
        super(bindingComponent, view, 0);
        // invalidateAll() sets this to 1 right away. hasPendingBindings() only tests for nonzero.
        this.mDirtyFlags = -1L;
        // One slot is enough because only the root, at index 0, is mapped.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, view, 1, ViewDetailFooterBinding.sIncludes, ViewDetailFooterBinding.sViewsWithIds);
        this.rootLayout = (LinearLayout)bindings[0];
        // Removes the layout tag after mapping, so a repeat bind() on this view throws.
        this.rootLayout.setTag(null);
        this.setRootTag(view);
        // Sets the flag to 1 and requests the first pass, which only clears it.
        this.invalidateAll();
    }

    // marks all bindings dirty
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        // Called after the lock is released. The scheduled executeBindings() resets the flag.
        this.requestRebind();
    }

    // whether any binding is still dirty
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    // clears the dirty flags; this layout has no bound expressions
    @Override
    protected void executeBindings() {
        synchronized (this) {
            final long dirtyFlags = this.mDirtyFlags;
            // The lock is shared with invalidateAll() and hasPendingBindings(), so the long is read and reset as one step.
            this.mDirtyFlags = 0L;
        }
    }

    /**
     * Every variableId is reported as set, but nothing is stored.
     */
    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        return true;
    }

    /**
     * Always false, since no observed fields were registered.
     */
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @NonNull
    public static ViewDetailFooterBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewDetailFooterBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final DataBindingComponent bindingComponent) {
        // Inflates the view_detail_footer layout through DataBindingUtil, attaching only when
        // attachToRoot is true.
        return (ViewDetailFooterBinding)DataBindingUtil.inflate(inflater, R.layout.view_detail_footer, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ViewDetailFooterBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewDetailFooterBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final DataBindingComponent bindingComponent) {
        // The null parent means no parent layout parameters. bind() then checks the root tag.
        return bind(inflater.inflate(R.layout.view_detail_footer, null, false), bindingComponent);
    }

    @NonNull
    public static ViewDetailFooterBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewDetailFooterBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        // A mismatched or null tag skips the constructor and ends in the exception.
        if ("layout/view_detail_footer_0".equals(view.getTag())) {
            return new ViewDetailFooterBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
