/*
 * Wraps the detail_main_container layout. Its root RelativeLayout holds a detail list, a bottom
 * bar with join and read labels, a title bar, and an included no-network layout that gets its own
 * ViewNoNetBinding. The constructor resolves all views by id, attaches the included binding as a
 * child and invalidates both. invalidateAll, hasPendingBindings and executeBindings each also act
 * on viewNoNet, so the child is refreshed whenever this binding is. Instances come only from the
 * static inflate and bind methods, which require the view's layout tag.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalratec.doudou.R;

public class DetailMainContainerBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = new IncludedLayouts(14);
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final RelativeLayout alphaLayout;

    @NonNull
    public final RelativeLayout contentLayout;

    @Nullable
    public final ViewNoNetBinding viewNoNet;

    @NonNull
    public final LinearLayout llBottomFun;

    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    public final RecyclerView rvDetail;

    @NonNull
    public final ImageView titleBack;

    @NonNull
    public final ImageView titleHome;

    @NonNull
    public final RelativeLayout titleLayout;

    @NonNull
    public final ImageView titleShare;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final View topView;

    @NonNull
    public final TextView tvJoin;

    @NonNull
    public final TextView tvRead;
    /**
     * Bit 2 is the full-invalidation flag and bit 1 records a whole-object change reported by
     * viewNoNet. The initial -1 keeps every bit set until the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;

    static {
        // Puts the included view_no_net layout, a child of the root (slot 0), into slot 1, where
        // mapBindings stores a ViewNoNetBinding rather than a plain view.
        sIncludes.setIncludes(0, new String[]{"view_no_net"}, new int[]{1}, new int[]{R.layout.view_no_net});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rvDetail, 2);
        sViewsWithIds.put(R.id.llBottomFun, 3);
        sViewsWithIds.put(R.id.tvJoin, 4);
        sViewsWithIds.put(R.id.tvRead, 5);
        sViewsWithIds.put(R.id.titleLayout, 6);
        sViewsWithIds.put(R.id.alpha_layout, 7);
        sViewsWithIds.put(R.id.top_view, 8);
        // The view with id layout is the one later assigned to contentLayout, from slot 9.
        sViewsWithIds.put(R.id.layout, 9);
        sViewsWithIds.put(R.id.titleBack, 10);
        sViewsWithIds.put(R.id.titleView, 11);
        sViewsWithIds.put(R.id.titleHome, 12);
        sViewsWithIds.put(R.id.titleShare, 13);
    }

    public DetailMainContainerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the number of observed local fields; viewNoNet is local field 0, which
        // onFieldChange switches on.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.alphaLayout = (RelativeLayout) bindings[7];
        this.contentLayout = (RelativeLayout) bindings[9];
        this.viewNoNet = (ViewNoNetBinding) bindings[1];
        // Registers the included binding as a child, so its changes reach onFieldChange and it
        // takes part in this binding's passes.
        setContainedBinding(this.viewNoNet);
        this.llBottomFun = (LinearLayout) bindings[3];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rvDetail = (RecyclerView) bindings[2];
        this.titleBack = (ImageView) bindings[10];
        this.titleHome = (ImageView) bindings[12];
        this.titleLayout = (RelativeLayout) bindings[6];
        this.titleShare = (ImageView) bindings[13];
        this.titleView = (TextView) bindings[11];
        this.topView = (View) bindings[8];
        this.tvJoin = (TextView) bindings[4];
        this.tvRead = (TextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so a pending bit 1 is replaced; the child is invalidated
            // directly on the next line.
            this.mDirtyFlags = 2L;
        }
        this.viewNoNet.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        // Even with its own flags at 0, pending work in the included layout keeps this binding
        // pending.
        if (this.viewNoNet.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Local field 0 is the only observed field; any other id is ignored and reports no
                // change.
                return onChangeViewNoNet((ViewNoNetBinding) object, fieldId);
            default:
                return false;
        }
    }

    // Marks the included no-network layout as dirty.
    private boolean onChangeViewNoNet(ViewNoNetBinding ViewNoNet, int fieldId) {
        // Any fieldId other than 0 returns false with flags untouched. For fieldId 0 the bit is
        // ORed in: a value of 2 after invalidateAll becomes 3.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // The flag snapshot is not inspected; every pass runs the child's pending bindings,
        // whichever bit was set.
        executeBindingsOn(this.viewNoNet);
    }

    @NonNull
    public static DetailMainContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DetailMainContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (DetailMainContainerBinding) DataBindingUtil.inflate(inflater, R.layout.detail_main_container, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static DetailMainContainerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DetailMainContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and attachToRoot false, then goes through bind, so the tag check
        // still applies.
        return bind(inflater.inflate(R.layout.detail_main_container, null, false), bindingComponent);
    }

    @NonNull
    public static DetailMainContainerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DetailMainContainerBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view from another layout, or one with no tag, is rejected with an exception that names
        // the tag it had.
        if ("layout/detail_main_container_0".equals(view.getTag())) {
            return new DetailMainContainerBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }
}
