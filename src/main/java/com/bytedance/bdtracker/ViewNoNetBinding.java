/*
 * Binds an inflated view_no_net tree to typed fields for three TextViews and its RelativeLayout
 * root, with no expressions evaluated. The static table numbers the child ids 1 to 3, mapBindings
 * fills a matching array, and the constructor casts each slot into its field. Every path reaches
 * the constructor only for a root tagged "layout/view_no_net_0". A dirty flag guarded by the
 * instance lock is the only state that changes after construction.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalratec.doudou.R;

public class ViewNoNetBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Nonzero while a rebind is pending. It is read and written only under the instance lock.
     */
    private long mDirtyFlags;
    /**
     * Public here, so callers can reach the root through the binding.
     */
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final TextView tvBg;
    @NonNull
    public final TextView tvButton;
    @NonNull
    public final TextView tvTips;

    static {
        // Fields are matched by slot, not by name. For example, R.id.tvbg gets slot 1 and is cast
        // from bindings[1] into tvBg.
        sViewsWithIds = new SparseIntArray();
        ViewNoNetBinding.sViewsWithIds.put(R.id.tvbg, 1);
        ViewNoNetBinding.sViewsWithIds.put(R.id.tvTips, 2);
        ViewNoNetBinding.sViewsWithIds.put(R.id.tvbutton, 3);
    }

    public ViewNoNetBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View view) {
        // A field count of 0 for super means no observed fields, so onFieldChange() never fires.
        super(bindingComponent, view, 0);
        // Overwritten with 1 by invalidateAll() below. Either value reads as dirty.
        this.mDirtyFlags = -1L;
        // 4 slots hold the root at 0 plus the three numbered ids.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, view, 4, ViewNoNetBinding.sIncludes, ViewNoNetBinding.sViewsWithIds);
        this.rootLayout = (RelativeLayout)bindings[0];
        // Clears the root tag once mapped, so binding this view again fails the tag check.
        this.rootLayout.setTag(null);
        this.tvTips = (TextView)bindings[2];
        this.tvBg = (TextView)bindings[1];
        this.tvButton = (TextView)bindings[3];
        this.setRootTag(view);
        // Leaves the binding dirty until the scheduled pass clears the flag.
        this.invalidateAll();
    }

    // marks all bindings dirty
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        // Runs outside the lock. The base class then arranges for executeBindings() to reset the
        // flag.
        this.requestRebind();
    }

    // whether any binding is still dirty
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True after construction or invalidateAll() until executeBindings() runs.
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
            // Reset under the lock that invalidateAll() and hasPendingBindings() also take, so the long is never seen
            // half-written.
            this.mDirtyFlags = 0L;
        }
    }

    /**
     * Reports any variableId as set while storing nothing.
     */
    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        return true;
    }

    /**
     * No fields are observed, so nothing can make this return true.
     */
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @NonNull
    public static ViewNoNetBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewNoNetBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final DataBindingComponent bindingComponent) {
        // Inflates the view_no_net layout through DataBindingUtil, attaching to root only when
        // attachToRoot is true.
        return (ViewNoNetBinding)DataBindingUtil.inflate(inflater, R.layout.view_no_net, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ViewNoNetBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewNoNetBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final DataBindingComponent bindingComponent) {
        // Inflated without a parent, so the root gets no parent layout parameters before bind()
        // checks its tag.
        return bind(inflater.inflate(R.layout.view_no_net, null, false), bindingComponent);
    }

    @NonNull
    public static ViewNoNetBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewNoNetBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        // A null or foreign tag fails the equals check and leads to the exception below.
        if ("layout/view_no_net_0".equals(view.getTag())) {
            return new ViewNoNetBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
