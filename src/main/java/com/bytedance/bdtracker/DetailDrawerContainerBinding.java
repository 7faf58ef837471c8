/*
 * Wraps the inflated detail_drawer_container layout so callers reach its status text, sort label,
 * sort icon and catalog list through typed fields instead of repeated view lookups. The static
 * inflate and bind methods either inflate the layout or take an existing view, check its layout
 * tag, and then construct the binding. The constructor resolves the four views by id and marks the
 * binding dirty. No data is bound: mDirtyFlags only records whether executeBindings has run since
 * the last invalidateAll.
 */
package com.bytedance.bdtracker;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalratec.doudou.R;
import com.zhy.android.percent.support.PercentLinearLayout;

public class DetailDrawerContainerBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final ImageView ivCatalogSort;

    @NonNull
    private final PercentLinearLayout rootLayout;

    @NonNull
    public final RecyclerView rvCatalog;

    @NonNull
    public final TextView tvCatalogSort;

    @NonNull
    public final TextView tvDrawerStatus;
    /**
     * Starts with every bit set, so the binding counts as pending from construction until
     * invalidateAll lowers the value to 1.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.tvDrawerStatus, 1);
        sViewsWithIds.put(R.id.tvCatalogSort, 2);
        sViewsWithIds.put(R.id.ivCatalogSort, 3);
        sViewsWithIds.put(R.id.rvCatalog, 4);
    }

    public DetailDrawerContainerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Each cast below assumes the view type declared at that id in the layout; a mismatch
        // throws ClassCastException here rather than later.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.ivCatalogSort = (ImageView) bindings[3];
        this.rootLayout = (PercentLinearLayout) bindings[0];
        // The root's layout tag, which bind checked before calling this constructor, is cleared
        // once mapping is done.
        this.rootLayout.setTag(null);
        this.rvCatalog = (RecyclerView) bindings[4];
        this.tvCatalogSort = (TextView) bindings[2];
        this.tvDrawerStatus = (TextView) bindings[1];
        setRootTag(root);
        // Leaves mDirtyFlags at 1 and schedules a rebind, so the first executeBindings pass takes
        // it back to 0.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value means executeBindings has not run since the last invalidation.
            if (this.mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound here; only the dirty flags are cleared.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static DetailDrawerContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DetailDrawerContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (DetailDrawerContainerBinding) DataBindingUtil.inflate(inflater, R.layout.detail_drawer_container, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static DetailDrawerContainerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DetailDrawerContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and attachToRoot false, then goes through bind, so the tag check
        // still applies.
        return bind(inflater.inflate(R.layout.detail_drawer_container, null, false), bindingComponent);
    }

    @NonNull
    public static DetailDrawerContainerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DetailDrawerContainerBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view from another layout, or one with no tag (a null getTag() makes equals false), is
        // rejected with an exception that names the tag it had.
        if ("layout/detail_drawer_container_0".equals(view.getTag())) {
            return new DetailDrawerContainerBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }
}
