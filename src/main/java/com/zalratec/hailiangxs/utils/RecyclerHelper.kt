/*
 * Applies the common list set-up to RecyclerViews: a fixed size and no change animation.
 */
package com.zalratec.hailiangxs.utils

import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator

object RecyclerHelper {

    /** Rows updated with notifyItemChanged are redrawn in place instead of cross-faded. */
    fun disableChangeAnimation(recyclerView: RecyclerView) {
        (recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
    }

    /** The common set-up of a list whose size does not follow its content. */
    fun setupRecyclerView(recyclerView: RecyclerView?) {
        // A null view is ignored, so callers can pass a view that may be absent.
        if (recyclerView == null) return
        recyclerView.setHasFixedSize(true)
        // The cast in disableChangeAnimation leaves animators other than SimpleItemAnimator
        // untouched.
        disableChangeAnimation(recyclerView)
    }
}
