/*
 * Turns an inflated item_detail_like view tree into an object with typed fields for four child
 * views and a LinearLayout root, without evaluating any binding expressions. The static id table
 * assigns slots 1 to 4, mapBindings fills an array in that order, and the constructor casts each
 * slot into its field. All inflate and bind paths reach the constructor only for a root tagged
 * "layout/item_detail_like_0". The one piece of state is a dirty flag that invalidateAll() raises
 * and executeBindings() lowers, each under the instance lock.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalratec.doudou.R;

public class ItemDetailLikeBinding extends ViewDataBinding {
    /**
     * A null value means mapBindings maps no included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final TextView ctCate;
    @NonNull
    public final ImageView ivChangeData;
    /**
     * Zero means no bindings are pending. Every read and write happens inside synchronized (this).
     */
    private long mDirtyFlags;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final TextView tvChangeData;
    @NonNull
    public final View vChangeData;

    static {
        sViewsWithIds = new SparseIntArray();
        // For example, R.id.ct_cate gets slot 1 and is read back as bindings[1] into ctCate, so
        // these numbers and the constructor's indices change together.
        ItemDetailLikeBinding.sViewsWithIds.put(R.id.ct_cate, 1);
        ItemDetailLikeBinding.sViewsWithIds.put(R.id.tvChangeData, 2);
        ItemDetailLikeBinding.sViewsWithIds.put(R.id.ivChangeData, 3);
        ItemDetailLikeBinding.sViewsWithIds.put(R.id.vChangeData, 4);
    }

    /**
     * Passing 0 to super registers no observed fields, which leaves onFieldChange() with nothing
     * to do.
     */
    public ItemDetailLikeBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View view) {
        super(bindingComponent, view, 0);
        // Replaced by 1 in invalidateAll() below. Any nonzero value reads as dirty.
        this.mDirtyFlags = -1L;
        // 5 slots cover the root at index 0 and the four ids numbered 1 to 4.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, view, 5, ItemDetailLikeBinding.sIncludes, ItemDetailLikeBinding.sViewsWithIds);
        this.ctCate = (TextView)bindings[1];
        this.ivChangeData = (ImageView)bindings[3];
        this.rootLayout = (LinearLayout)bindings[0];
        // Removes the root's layout tag after mapping, so binding the same view a second time
        // fails the tag check.
        this.rootLayout.setTag(null);
        this.tvChangeData = (TextView)bindings[2];
        this.vChangeData = (View)bindings[4];
        this.setRootTag(view);
        // Raises the dirty flag and requests a rebind. The pass that follows only lowers the flag.
        this.invalidateAll();
    }

    // marks all bindings dirty
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        // Runs once the lock is released. The base class schedules executeBindings(), which resets
        // the flag.
        this.requestRebind();
    }

    // whether any binding is still dirty
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports true until executeBindings() has run since the last invalidateAll().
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
            // The reset shares the lock with invalidateAll() and hasPendingBindings(), which keeps the long write whole.
            this.mDirtyFlags = 0L;
        }
    }

    /**
     * Any variableId is reported as handled. Nothing is kept and no view changes.
     */
    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        return true;
    }

    /**
     * With zero observed fields registered, this can never report a change.
     */
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @NonNull
    public static ItemDetailLikeBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemDetailLikeBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final DataBindingComponent bindingComponent) {
        // Inflates the item_detail_like layout through DataBindingUtil, attaching to root only
        // when attachToRoot is true.
        return (ItemDetailLikeBinding)DataBindingUtil.inflate(inflater, R.layout.item_detail_like, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemDetailLikeBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemDetailLikeBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final DataBindingComponent bindingComponent) {
        // Inflates without a parent, so no parent layout parameters apply, and then runs the tag
        // check in bind().
        return bind(inflater.inflate(R.layout.item_detail_like, null, false), bindingComponent);
    }

    @NonNull
    public static ItemDetailLikeBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemDetailLikeBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        // Any other tag, including null, skips the constructor and triggers the exception below.
        if ("layout/item_detail_like_0".equals(view.getTag())) {
            return new ItemDetailLikeBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
