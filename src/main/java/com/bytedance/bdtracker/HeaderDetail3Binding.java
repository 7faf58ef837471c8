/*
 * Wraps the header_detail3 layout, a book header like header_detail2 with a word count text, a
 * free-VIP row with its own label, and a SecondsKillTimeView countdown in place of the read count.
 * The constructor resolves 24 views plus the root by id into public fields, which callers fill
 * directly because no data is bound through this class. Instances come only from the static
 * inflate and bind methods, which accept a view only if it carries this layout's tag. mDirtyFlags
 * records whether executeBindings has run since the last invalidateAll.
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
import com.zalratec.hailiangxs.commonViews.SecondsKillTimeView;

public class HeaderDetail3Binding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final FrameLayout adContainer;

    @NonNull
    public final ImageView ivBookCover;

    @NonNull
    public final ImageView ivSpread;

    @NonNull
    public final ImageView ivTop;

    @NonNull
    public final LinearLayout linFreeVip;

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

    /**
     * A custom view type; the layout's view with id secondKillTimeView must be this class or a
     * subclass, or the cast in the constructor fails.
     */
    @NonNull
    public final SecondsKillTimeView secondKillTimeView;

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
    public final TextView tvOpenVip3;

    @NonNull
    public final TextView tvRead3;

    @NonNull
    public final TextView tvSecondChapter;

    @NonNull
    public final TextView tvWordNum;
    /**
     * Resolved from R.id.tvjoin3, slot 15.
     */
    @NonNull
    public final TextView tvJoin3;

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
        sViewsWithIds.put(R.id.iv_book_cover, 2);
        sViewsWithIds.put(R.id.tv_book_name, 3);
        sViewsWithIds.put(R.id.tv_book_author, 4);
        sViewsWithIds.put(R.id.tv_book_desc, 5);
        sViewsWithIds.put(R.id.tvWordNum, 6);
        sViewsWithIds.put(R.id.linFreeVip, 7);
        sViewsWithIds.put(R.id.tv_open_vip3, 8);
        sViewsWithIds.put(R.id.secondKillTimeView, 9);
        sViewsWithIds.put(R.id.tv_book_intro, 10);
        sViewsWithIds.put(R.id.iv_spread, 11);
        sViewsWithIds.put(R.id.adContainer, 12);
        sViewsWithIds.put(R.id.view_divider_1, 13);
        sViewsWithIds.put(R.id.llfun, 14);
        sViewsWithIds.put(R.id.tvjoin3, 15);
        sViewsWithIds.put(R.id.tvRead3, 16);
        sViewsWithIds.put(R.id.ll_status, 17);
        sViewsWithIds.put(R.id.tv_book_update, 18);
        sViewsWithIds.put(R.id.llMoreChapter, 19);
        sViewsWithIds.put(R.id.view_divider_2, 20);
        sViewsWithIds.put(R.id.llFirstChapter, 21);
        sViewsWithIds.put(R.id.tvFirstChapter, 22);
        sViewsWithIds.put(R.id.llSecondChapter, 23);
        sViewsWithIds.put(R.id.tvSecondChapter, 24);
    }

    public HeaderDetail3Binding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Each cast below assumes the view type declared at that id in the layout; a mismatch
        // throws ClassCastException here rather than later.
        Object[] bindings = mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds);
        this.adContainer = (FrameLayout) bindings[12];
        this.ivBookCover = (ImageView) bindings[2];
        this.ivSpread = (ImageView) bindings[11];
        this.ivTop = (ImageView) bindings[1];
        this.linFreeVip = (LinearLayout) bindings[7];
        this.llFirstChapter = (LinearLayout) bindings[21];
        this.llMoreChapter = (LinearLayout) bindings[19];
        this.llSecondChapter = (LinearLayout) bindings[23];
        this.llStatus = (LinearLayout) bindings[17];
        // Slot 14 holds R.id.llfun, per the static map above.
        this.llFun = (LinearLayout) bindings[14];
        this.rootLayout = (RelativeLayout) bindings[0];
        // The root's layout tag, which bind checked before calling this constructor, is cleared
        // once mapping is done.
        this.rootLayout.setTag(null);
        // Slot 9 must hold a SecondsKillTimeView, so replacing that view in the layout with
        // another type breaks construction.
        this.secondKillTimeView = (SecondsKillTimeView) bindings[9];
        this.tvBookAuthor = (TextView) bindings[4];
        this.tvBookDesc = (TextView) bindings[5];
        this.tvBookIntro = (TextView) bindings[10];
        this.tvBookName = (TextView) bindings[3];
        this.tvBookUpdate = (TextView) bindings[18];
        this.tvFirstChapter = (TextView) bindings[22];
        this.tvOpenVip3 = (TextView) bindings[8];
        this.tvRead3 = (TextView) bindings[16];
        this.tvSecondChapter = (TextView) bindings[24];
        this.tvWordNum = (TextView) bindings[6];
        this.tvJoin3 = (TextView)bindings[15];
        this.viewDivider1 = (View) bindings[13];
        this.viewDivider2 = (View) bindings[20];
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
    public static HeaderDetail3Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HeaderDetail3Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Passes the layout id to DataBindingUtil, which attaches the view to root only when
        // attachToRoot is true and returns the binding cast to this class.
        return (HeaderDetail3Binding) DataBindingUtil.inflate(inflater, R.layout.header_detail3, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HeaderDetail3Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HeaderDetail3Binding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and attachToRoot false, then goes through bind, so the tag check
        // still applies.
        return bind(inflater.inflate(R.layout.header_detail3, null, false), bindingComponent);
    }

    @NonNull
    public static HeaderDetail3Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HeaderDetail3Binding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view from another layout, or one with no tag (a null getTag() makes equals false), is
        // rejected with an exception that names the tag it had.
        if ("layout/header_detail3_0".equals(view.getTag())) {
            return new HeaderDetail3Binding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }
}
