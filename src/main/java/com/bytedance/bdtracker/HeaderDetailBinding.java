/*
 * Wraps an already-inflated view tree in a data-binding object that exposes 25 child views as
 * typed public fields and binds no expressions. The static table gives each view id a slot number,
 * and the constructor lets ViewDataBinding.mapBindings fill an array by those slots, then casts
 * each slot into its field, with slot 0 holding the RelativeLayout root. Instances come from the
 * inflate overloads, which end in DataBindingUtil or bind(), and bind() accepts only a view whose
 * tag marks it as the header_detail root. The dirty flag is the only mutable state:
 * invalidateAll() sets it, executeBindings() clears it, and every access holds the instance lock.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalratec.doudou.R;

public class HeaderDetailBinding extends ViewDataBinding {
    /**
     * Passed to mapBindings as null, so no included layouts are mapped into the array.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Filled once in the static block. Keys are view ids and values are the slots, 1 through 25,
     * that the constructor reads back by index.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final FrameLayout adContainer;
    @NonNull
    public final ImageView imgTagFree;
    @NonNull
    public final ImageView ivBookCover;
    @NonNull
    public final ImageView ivSpread;
    @NonNull
    public final ImageView ivTop;
    @NonNull
    public final LinearLayout llFirstChapter;
    @NonNull
    public final LinearLayout llMoreChapter;
    @NonNull
    public final LinearLayout llSecondChapter;
    @NonNull
    public final LinearLayout llStatus;
    /**
     * Guarded by the instance lock, and nonzero means a rebind is pending. It starts at -1,
     * becomes 1 in invalidateAll(), and returns to 0 in executeBindings().
     */
    private long mDirtyFlags;
    /**
     * Slot 0 of the mapped array. It stays private while the 25 child views are public.
     */
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final TextView tvBookAuthor;
    @NonNull
    public final TextView tvBookDesc;
    @NonNull
    public final TextView tvBookIntro;
    @NonNull
    public final TextView tvBookName;
    @NonNull
    public final TextView tvBookUpdate;
    @NonNull
    public final TextView tvFirstChapter;
    @NonNull
    public final TextView tvOldPrice;
    @NonNull
    public final TextView tvOpenVip;
    @NonNull
    public final TextView tvSecondChapter;
    @NonNull
    public final TextView tvVipPrice;
    @NonNull
    public final TextView tvWordNum;
    @NonNull
    public final View viewDivider1;
    @NonNull
    public final View viewDivider2;
    @NonNull
    public final View viewDivider3;
    @NonNull
    public final View viewDivider4;
    @NonNull
    public final View viewDivider5;

    static {
        // Each slot number here must match the index cast in the constructor. For example,
        // R.id.iv_top gets slot 1 and is read back as bindings[1] into ivTop, so renumbering one
        // side alone puts the wrong view, or a view of the wrong type, in a field.
        sViewsWithIds = new SparseIntArray();
        HeaderDetailBinding.sViewsWithIds.put(R.id.iv_top, 1);
        HeaderDetailBinding.sViewsWithIds.put(R.id.iv_book_cover, 2);
        HeaderDetailBinding.sViewsWithIds.put(R.id.img_tag_free, 3);
        HeaderDetailBinding.sViewsWithIds.put(R.id.tv_book_name, 4);
        HeaderDetailBinding.sViewsWithIds.put(R.id.tv_book_author, 5);
        HeaderDetailBinding.sViewsWithIds.put(R.id.tv_book_desc, 6);
        HeaderDetailBinding.sViewsWithIds.put(R.id.tvWordNum, 7);
        HeaderDetailBinding.sViewsWithIds.put(R.id.tvOldPrice, 8);
        HeaderDetailBinding.sViewsWithIds.put(R.id.tvVipPrice, 9);
        HeaderDetailBinding.sViewsWithIds.put(R.id.tv_open_vip, 10);
        HeaderDetailBinding.sViewsWithIds.put(R.id.tv_book_intro, 11);
        HeaderDetailBinding.sViewsWithIds.put(R.id.iv_spread, 12);
        HeaderDetailBinding.sViewsWithIds.put(R.id.view_divider_1, 13);
        HeaderDetailBinding.sViewsWithIds.put(R.id.adContainer, 14);
        HeaderDetailBinding.sViewsWithIds.put(R.id.ll_status, 15);
        HeaderDetailBinding.sViewsWithIds.put(R.id.tv_book_update, 16);
        HeaderDetailBinding.sViewsWithIds.put(R.id.view_divider_2, 17);
        HeaderDetailBinding.sViewsWithIds.put(R.id.llFirstChapter, 18);
        HeaderDetailBinding.sViewsWithIds.put(R.id.tvFirstChapter, 19);
        HeaderDetailBinding.sViewsWithIds.put(R.id.view_divider_3, 20);
        HeaderDetailBinding.sViewsWithIds.put(R.id.llSecondChapter, 21);
        HeaderDetailBinding.sViewsWithIds.put(R.id.tvSecondChapter, 22);
        HeaderDetailBinding.sViewsWithIds.put(R.id.view_divider_4, 23);
        HeaderDetailBinding.sViewsWithIds.put(R.id.llMoreChapter, 24);
        HeaderDetailBinding.sViewsWithIds.put(R.id.view_divider_5, 25);
    }

    /**
     * The final 0 passed to super is the number of observed local fields, which is why
     * onFieldChange() never has anything to handle.
     */
    public HeaderDetailBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View view) {
        super(bindingComponent, view, 0);
        // Any nonzero value counts as dirty in hasPendingBindings(). The invalidateAll() call below overwrites this with 1.
        this.mDirtyFlags = -1L;
        // 26 slots are the root slot 0 plus the 25 ids registered above, so the size must stay one
        // more than the largest slot number.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, view, 26, HeaderDetailBinding.sIncludes, HeaderDetailBinding.sViewsWithIds);
        this.adContainer = (FrameLayout)bindings[14];
        this.imgTagFree = (ImageView)bindings[3];
        this.ivBookCover = (ImageView)bindings[2];
        this.ivSpread = (ImageView)bindings[12];
        this.ivTop = (ImageView)bindings[1];
        this.llFirstChapter = (LinearLayout)bindings[18];
        this.llMoreChapter = (LinearLayout)bindings[24];
        this.llSecondChapter = (LinearLayout)bindings[21];
        this.llStatus = (LinearLayout)bindings[15];
        this.rootLayout = (RelativeLayout)bindings[0];
        // Clears the root's layout tag after mapBindings has read it, so a later bind() on the
        // same view fails the tag check and throws.
        this.rootLayout.setTag(null);
        this.tvBookAuthor = (TextView)bindings[5];
        this.tvBookDesc = (TextView)bindings[6];
        this.tvBookIntro = (TextView)bindings[11];
        this.tvBookName = (TextView)bindings[4];
        this.tvBookUpdate = (TextView)bindings[16];
        this.tvFirstChapter = (TextView)bindings[19];
        this.tvOldPrice = (TextView)bindings[8];
        this.tvOpenVip = (TextView)bindings[10];
        this.tvSecondChapter = (TextView)bindings[22];
        this.tvVipPrice = (TextView)bindings[9];
        this.tvWordNum = (TextView)bindings[7];
        this.viewDivider1 = (View)bindings[13];
        this.viewDivider2 = (View)bindings[17];
        this.viewDivider3 = (View)bindings[20];
        this.viewDivider4 = (View)bindings[23];
        this.viewDivider5 = (View)bindings[25];
        // Associates this binding object with the root view.
        this.setRootTag(view);
        // Marks the binding dirty and asks for the first executeBindings() pass, which here only
        // clears the flag.
        this.invalidateAll();
    }

    // marks all bindings dirty
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only zero versus nonzero matters, because hasPendingBindings() tests != 0 and executeBindings() does no per-bit
            // work.
            this.mDirtyFlags = 1L;
        }
        // Runs after the lock is released. The base class then arranges for executeBindings(),
        // which resets the flag to 0.
        this.requestRebind();
    }

    // whether any binding is still dirty
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // For example, right after construction the flag is 1, so this returns true until the
            // first executeBindings() call.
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
            // Reset under the same lock as invalidateAll() and hasPendingBindings(). Writes to a plain long are not guaranteed
            // atomic without it.
            this.mDirtyFlags = 0L;
        }
    }

    /**
     * Returns true for any variableId and stores nothing, so no call changes a view or the dirty
     * flag.
     */
    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        return true;
    }

    /**
     * Always false, because the constructor registers zero observed fields and so no field change
     * can mark this binding dirty.
     */
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    /**
     * Same as the four-argument overload, using the default DataBindingComponent.
     */
    @NonNull
    public static HeaderDetailBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HeaderDetailBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the header_detail layout against root and attaches the result
        // only when attachToRoot is true.
        return (HeaderDetailBinding)DataBindingUtil.inflate(inflater, R.layout.header_detail, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HeaderDetailBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HeaderDetailBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final DataBindingComponent bindingComponent) {
        // Inflates with a null parent and no attaching, so the root gets no layout parameters from
        // a parent. The view then goes through bind() and its tag check.
        return bind(inflater.inflate(R.layout.header_detail, null, false), bindingComponent);
    }

    @NonNull
    public static HeaderDetailBinding bind(@NonNull final View view) {
        // Same as the two-argument bind(), using the default DataBindingComponent.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HeaderDetailBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        // For example, a view inflated from item_catalog carries "layout/item_catalog_0" and fails
        // here. A view with a null tag fails too, and the message then ends in "null".
        if ("layout/header_detail_0".equals(view.getTag())) {
            return new HeaderDetailBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
