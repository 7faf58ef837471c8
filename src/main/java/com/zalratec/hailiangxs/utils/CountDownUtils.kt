/*
 * Wraps CountDownTimer so that a listener gets the time left once a second, split into days,
 * hours, minutes and seconds, and then a final callback. Each instance owns at most one timer,
 * because start cancels the previous one before making the next.
 */
package com.zalratec.hailiangxs.utils

import android.os.CountDownTimer

/**
 * A once-a-second countdown. getInstance() is one shared countdown (starting it again replaces
 * the running one); create() gives a separate one.
 */
class CountDownUtils {

    private var timer: CountDownTimer? = null

    fun start(ms: Long, listener: CountDownListener) {
        timer?.cancel()
        timer = object : CountDownTimer(ms, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val s = millisUntilFinished / 1000
                // Remaining seconds are floored and split: 90061 s gives 1 day, 1 hour, 1 minute
                // and 1 second.
                listener.onTick(s / 86400, s % 86400 / 3600, s % 3600 / 60, s % 60)
            }

            override fun onFinish() {
                listener.onFinish()
            }
        }.start()
    }

    interface CountDownListener {
        fun onTick(day: Long, hour: Long, minute: Long, second: Long)
        fun onFinish()
    }

    companion object {
        private val instance = CountDownUtils()

        fun getInstance(): CountDownUtils = instance

        fun create(): CountDownUtils = CountDownUtils()
    }
}
