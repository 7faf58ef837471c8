/*
 * Binds an inflated item_catalog view tree to typed fields for five child views and a
 * ConstraintLayout root, with no bound expressions. The static table numbers the child ids,
 * mapBindings places each view in an array at its number, and the constructor casts the slots into
 * fields. Inflation and bind() both lead to the constructor, but only through a root tagged
 * "layout/item_catalog_0". A single dirty flag, locked on the instance, is set by invalidateAll()
 * and cleared by executeBindings().
 */
package com.bytedance.bdtracker;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalratec.doudou.R;

public class ItemCatalogBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ImageView catalogLockIv;
    @NonNull
    public final TextView catalogNameTv;
    @NonNull
    public final View diverLine;
    @NonNull
    public final RelativeLayout layout;
    /**
     * Nonzero means pending. It is read and written only while holding the instance lock.
     */
    private long mDirtyFlags;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final TextView tvCacheStatus;

    static {
        // Fields are matched by slot, not by name. For example, R.id.mCatalogNameTv gets slot 2
        // and lands in catalogNameTv through bindings[2].
        sViewsWithIds = new SparseIntArray();
        ItemCatalogBinding.sViewsWithIds.put(R.id.mDiverLine, 1);
        ItemCatalogBinding.sViewsWithIds.put(R.id.mCatalogNameTv, 2);
        ItemCatalogBinding.sViewsWithIds.put(R.id.layout, 3);
        ItemCatalogBinding.sViewsWithIds.put(R.id.mCatalogLockIv, 4);
        ItemCatalogBinding.sViewsWithIds.put(R.id.tvCacheStatus, 5);
    }

    /**
     * The 0 given to super registers no observed fields, so onFieldChange() has nothing to react
     * to.
     */
    public ItemCatalogBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View view) {
        super(bindingComponent, view, 0);
        // Overwritten with 1 by invalidateAll() below. hasPendingBindings() treats either value as dirty.
        this.mDirtyFlags = -1L;
        // 6 slots are the root at 0 plus the five ids numbered 1 to 5 above.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, view, 6, ItemCatalogBinding.sIncludes, ItemCatalogBinding.sViewsWithIds);
        this.catalogLockIv = (ImageView)bindings[4];
        this.catalogNameTv = (TextView)bindings[2];
        this.diverLine = (View)bindings[1];
        this.layout = (RelativeLayout)bindings[3];
        this.rootLayout = (ConstraintLayout)bindings[0];
        // Drops the root's layout tag once it is mapped, so calling bind() again on this view
        // throws.
        this.rootLayout.setTag(null);
        this.tvCacheStatus = (TextView)bindings[5];
        this.setRootTag(view);
        // Leaves the binding dirty until the scheduled executeBindings() clears it.
        this.invalidateAll();
    }

    // marks all bindings dirty
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        // Called outside the synchronized block. It schedules executeBindings(), which clears the
        // flag.
        this.requestRebind();
    }

    // whether any binding is still dirty
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until executeBindings() runs, and again after each
            // invalidateAll().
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
            // Done under the lock shared with invalidateAll() and hasPendingBindings(), so the long is never read half-written.
            this.mDirtyFlags = 0L;
        }
    }

    /**
     * Accepts any variableId and reports it as set without storing it or touching the dirty flag.
     */
    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        return true;
    }

    /**
     * No observed fields are registered, so nothing can make this return true.
     */
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @NonNull
    public static ItemCatalogBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemCatalogBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final DataBindingComponent bindingComponent) {
        // Inflates the item_catalog layout through DataBindingUtil, which attaches to root only if
        // attachToRoot is true.
        return (ItemCatalogBinding)DataBindingUtil.inflate(inflater, R.layout.item_catalog, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemCatalogBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemCatalogBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final DataBindingComponent bindingComponent) {
        // A null parent means the root gets no parent layout parameters. The result passes through
        // the tag check in bind().
        return bind(inflater.inflate(R.layout.item_catalog, null, false), bindingComponent);
    }

    @NonNull
    public static ItemCatalogBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemCatalogBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        // A null tag or any other layout's tag fails this equals check and falls through to the
        // exception.
        if ("layout/item_catalog_0".equals(view.getTag())) {
            return new ItemCatalogBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
