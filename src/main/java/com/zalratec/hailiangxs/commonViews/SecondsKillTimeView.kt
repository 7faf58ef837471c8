/*
 * Wraps a CountDownTimer that ticks once a second, with every tick and the finish rewriting the
 * text through show. Starting cancels any previous timer, so only one runs at a time, and
 * detaching from the window cancels it too.
 */
package com.zalratec.hailiangxs.commonViews

import android.content.Context
import android.os.CountDownTimer
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet

/** Counts a time span down to zero as hh:mm:ss and reports the end. */
class SecondsKillTimeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    private var timer: CountDownTimer? = null
    private var listener: OnTimeFinishListener? = null

    fun startCountDown(millis: Long) {
        stopCountDown()
        show(millis)
        // A zero or negative span shows 00:00:00 and starts no timer, so the listener is never
        // called for it.
        if (millis <= 0) return
        timer = object : CountDownTimer(millis, 1000) {
            override fun onTick(left: Long) {
                show(left)
            }

            override fun onFinish() {
                show(0)
                listener?.onFinish()
            }
        }.start()
    }

    fun stopCountDown() {
        timer?.cancel()
        timer = null
    }

    fun setOnTimeFinishListener(listener: OnTimeFinishListener) {
        this.listener = listener
    }

    private fun show(millis: Long) {
        // Example: 3725000 ms gives 3725 s, shown as 01:02:05; hours do not wrap at 24.
        val seconds = Math.max(millis, 0) / 1000
        text = String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
    }

    override fun onDetachedFromWindow() {
        stopCountDown()
        super.onDetachedFromWindow()
    }

    fun interface OnTimeFinishListener {
        fun onFinish()
    }
}
