/*
 * Wraps the header_detail2 layout. It is a book header with a top image, a cover card, name,
 * author, description, read count and intro texts, an action row with join and read labels, an ad
 * container, a status row and two chapter entries. The constructor resolves 23 views plus the root
 * by id into public fields, which callers fill directly because no data is bound through this
 * class. Instances come only from the static inflate and bind methods, which accept a view only if
 * it carries this layout's tag. mDirtyFlags records whether executeBindings has run since the last
 * invalidateAll.
 */
package com.bytedance.bdtracker;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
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

public class HeaderDetail2Binding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final FrameLayout adContainer;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final ImageView imgOpenVip;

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
     * Resolved from R.id.llfun, an id whose case differs from the field name.
     */
    @NonNull
    public final LinearLayout llFun;
    /**
     * Kept private; its layout tag is cleared in the constructor.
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
    public final TextView tvRead2;

    @NonNull
    public final TextView tvReadNum;

    @NonNull
    public final TextView tvSecondChapter;
    /**
     * Resolved from R.id.tvjoin2, slot 13.
     */
    @NonNull
    public final TextView tvJoin2;

    @NonNull
    public final View viewDivider1;

    @NonNull
    public final View viewDivider2;
    /**
     * Starts with every bit set, so the binding counts as pending from construction until
     * invalidateAll lowers the value to 1.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.iv_top, 1);
        sViewsWithIds.put(R.id.cardView, 2);
        sViewsWithIds.put(R.id.iv_book_cover, 3);
        sViewsWithIds.put(R.id.tv_book_name, 4);
        sViewsWithIds.put(R.id.tv_book_author, 5);
        sViewsWithIds.put(R.id.tv_book_desc, 6);
        sViewsWithIds.put(R.id.tvReadNum, 7);
        sViewsWithIds.put(R.id.img_open_vip, 8);
        sViewsWithIds.put(R.id.tv_book_intro, 9);
        sViewsWithIds.put(R.id.iv_spread, 10);
        sViewsWithIds.put(R.id.view_divider_1, 11);
        sViewsWithIds.put(R.id.llfun, 12);
        sViewsWithIds.put(R.id.tvjoin2, 13);
        sViewsWithIds.put(R.id.tvRead2, 14);
        sViewsWithIds.put(R.id.adContainer, 15);
        sViewsWithIds.put(R.id.ll_status, 16);
        sViewsWithIds.put(R.id.tv_book_update, 17);
        sViewsWithIds.put(R.id.llMoreChapter, 18);
        sViewsWithIds.put(R.id.view_divider_2, 19);
        sViewsWithIds.put(R.id.llFirstChapter, 20);
        sViewsWithIds.put(R.id.tvFirstChapter, 21);
        sViewsWithIds.put(R.id.llSecondChapter, 22);
        sViewsWithIds.put(R.id.tvSecondChapter, 23);
    }

    public HeaderDetail2Binding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Each cast below assumes the view type declared at that id in the layout; a mismatch
        // throws ClassCastException here rather than later.
        Object[] bindings = mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds);
        this.adContainer = (FrameLayout) bindings[15];
        this.cardView = (CardView) bindings[2];
        this.imgOpenVip = (ImageView) bindings[8];
        this.ivBookCover = (ImageView) bindings[3];
        this.ivSpread = (ImageView) bindings[10];
        this.ivTop = (ImageView) bindings[1];
        this.llFirstChapter = (LinearLayout) bindings[20];
        this.llMoreChapter = (LinearLayout) bindings[18];
        this.llSecondChapter = (LinearLayout) bindings[22];
        this.llStatus = (LinearLayout) bindings[16];
        // Slot 12 holds R.id.llfun, per the static map above.
        this.llFun = (LinearLayout) bindings[12];
        this.rootLayout = (RelativeLayout) bindings[0];
        // The root's layout tag, which bind checked before calling this constructor, is cleared
        // once mapping is done.
        this.rootLayout.setTag(null);
        this.tvBookAuthor = (TextView) bindings[5];
        this.tvBookDesc = (TextView) bindings[6];
        this.tvBookIntro = (TextView) bindings[9];
        this.tvBookName = (TextView) bindings[4];
        this.tvBookUpdate = (TextView) bindings[17];
        this.tvFirstChapter = (TextView) bindings[21];
        this.tvRead2 = (TextView) bindings[14];
        this.tvReadNum = (TextView) bindings[7];
        this.tvSecondChapter = (TextView) bindings[23];
        this.tvJoin2 = (TextView)bindings[13];
        this.viewDivider1 = (View) bindings[11];
        this.viewDivider2 = (View) bindings[19];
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
        long dirtyFlags = 0L;
        synchronized (this) {
            // The read and the reset happen under one lock, so an invalidation arriving after the
            // reset stays pending for the next pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static HeaderDetail2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HeaderDetail2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Passes the layout id to DataBindingUtil, which attaches the view to root only when
        // attachToRoot is true and returns the binding cast to this class.
        return (HeaderDetail2Binding) DataBindingUtil.inflate(inflater, R.layout.header_detail2, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HeaderDetail2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HeaderDetail2Binding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and attachToRoot false, then goes through bind, so the tag check
        // still applies.
        return bind(inflater.inflate(R.layout.header_detail2, null, false), bindingComponent);
    }

    @NonNull
    public static HeaderDetail2Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HeaderDetail2Binding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view from another layout, or one with no tag (a null getTag() makes equals false), is
        // rejected with an exception that names the tag it had.
        if ("layout/header_detail2_0".equals(view.getTag())) {
            return new HeaderDetail2Binding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }
}
