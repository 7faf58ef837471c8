/*
 * Draws the background resource set through setResoured, then paints two white circles centred on
 * the right edge's top and bottom corners. Only a quarter of each circle falls inside the view,
 * and that quarter forms the notch.
 */
package com.zalratec.hailiangxs.commonViews

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.support.annotation.DrawableRes
import android.util.AttributeSet
import android.view.View

/** The coloured left part of a coupon, with a half-circle notch cut at its top and bottom. */
class SemicircleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val notch = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFFFFFFF.toInt() }

    fun setResoured(@DrawableRes res: Int) {
        setBackgroundResource(res)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The radius is an eighth of the width, so a 160 px wide view gets 20 px notches.
        val r = width / 8f
        canvas.drawCircle(width.toFloat(), 0f, r, notch)
        canvas.drawCircle(width.toFloat(), height.toFloat(), r, notch)
    }
}
