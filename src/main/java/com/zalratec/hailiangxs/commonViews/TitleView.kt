/*
 * Builds its three children in code instead of from a layout and stacks them in a FrameLayout,
 * placing each by gravity, so the title stays centred whatever the widths of the side views. The
 * titleText and rightText XML attributes provide the starting texts, and the setters and click
 * listeners change the children later.
 */
package com.zalratec.hailiangxs.commonViews

import android.content.Context
import android.support.annotation.DrawableRes
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.zalratec.hailiangxs.R

/** A screen's title bar: back button on the left, title in the middle, an optional action on the right. */
class TitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val left = ImageView(context)
    private val title = TextView(context)
    private val right = TextView(context)

    init {
        // The styled attributes must be recycled after reading, which is done before any child is
        // set up.
        val a = context.obtainStyledAttributes(attrs, R.styleable.TitleView)
        title.text = a.getString(R.styleable.TitleView_titleText)
        right.text = a.getString(R.styleable.TitleView_rightText)
        a.recycle()
        // Sizes in dp are multiplied by the density: at density 3 the 48 dp back button is 144 px
        // wide.
        val dp = resources.displayMetrics.density
        left.setImageResource(R.drawable.ic_back_black)
        left.scaleType = ImageView.ScaleType.CENTER
        addView(left, LayoutParams((48 * dp).toInt(), LayoutParams.MATCH_PARENT, Gravity.START or Gravity.CENTER_VERTICAL))
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        title.setTextColor(0xFF333333.toInt())
        addView(title, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        right.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        right.setTextColor(0xFF333333.toInt())
        right.setPadding((12 * dp).toInt(), 0, (12 * dp).toInt(), 0)
        right.gravity = Gravity.CENTER
        // The right action starts hidden when no rightText was given; setRightVisible can show it
        // later, even with empty text.
        right.visibility = if (right.text.isNullOrEmpty()) View.GONE else View.VISIBLE
        addView(right, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END or Gravity.CENTER_VERTICAL))
    }

    fun setTitle(text: String?) {
        title.text = text
    }

    fun setLeftSrc(@DrawableRes res: Int) {
        left.setImageResource(res)
    }

    fun setRightVisible(visible: Boolean) {
        right.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setOnClickLeftListener(listener: OnClickLeftListener) {
        // Each call replaces the previous click listener on that child.
        left.setOnClickListener { listener.onClickLeft() }
    }

    fun setOnClickRightListener(listener: OnClickRightListener) {
        right.setOnClickListener { listener.onClickRight() }
    }

    fun interface OnClickLeftListener {
        fun onClickLeft()
    }

    fun interface OnClickRightListener {
        fun onClickRight()
    }
}
