/*
 * Ties loading to the pager's visibility hint. onViewCreated and setUserVisibleHint both call
 * checkLoad, which does nothing until the view exists, so a hint given earlier is acted on once
 * onViewCreated runs.
 */
package com.zalratec.hailiangxs.page.main.view

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * A pager fragment that loads its data only while it is visible: initView once the view
 * exists, lazyLoad when it becomes visible, stopLoad when it stops being visible.
 */
abstract class LazyLoadFragment : Fragment() {

    private var isViewReady = false
    /**
     * True between a lazyLoad and its matching stopLoad, so stopLoad runs once for each load.
     */
    private var isLoaded = false

    abstract fun setContentView(): Int

    open fun initView() {
    }

    open fun lazyLoad() {
    }

    open fun stopLoad() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(setContentView(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isViewReady = true
        initView()
        checkLoad()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        checkLoad()
    }

    private fun checkLoad() {
        if (!isViewReady) return
        if (userVisibleHint) {
            isLoaded = true
            // Runs on every visible turn rather than once, so a subclass must cope with repeated
            // calls.
            lazyLoad()
        } else if (isLoaded) {
            isLoaded = false
            stopLoad()
        }
    }

    override fun onDestroyView() {
        // A view torn down while it is loaded still gets its stopLoad.
        if (isLoaded) {
            isLoaded = false
            stopLoad()
        }
        isViewReady = false
        super.onDestroyView()
    }
}
