/*
 * Draws a tab in code: the styled icon and text in a centered column, plus a small oval dot laid
 * over them that stays hidden until setFlag(true). setonSelected switches the selected state of
 * the tab and its icon and recolors the text.
 */
package com.zalratec.hailiangxs.page.main.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zalratec.hailiangxs.R

/** A bottom tab of the main screen: icon, name and a red dot for news. */
class TabView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val icon = ImageView(context)
    private val text = TextView(context)
    private val flag = View(context)

    init {
        val styled = context.obtainStyledAttributes(attrs, R.styleable.TabView)
        icon.setImageDrawable(styled.getDrawable(R.styleable.TabView_tabIcon))
        text.text = styled.getString(R.styleable.TabView_tabText)
        styled.recycle()
        // Sizes here are in dp and are turned into pixels by the screen density; for example,
        // density 3 makes the 24 dp icon 72 px.
        val dp = resources.displayMetrics.density
        val column = LinearLayout(context)
        column.orientation = LinearLayout.VERTICAL
        column.gravity = Gravity.CENTER
        column.addView(icon, LinearLayout.LayoutParams((24 * dp).toInt(), (24 * dp).toInt()))
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
        column.addView(text, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        addView(column, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        flag.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            // In Kotlin this hex literal is outside Int's range, so it is a Long and needs
            // toInt().
            setColor(0xFFFF3B30.toInt())
        }
        flag.visibility = View.GONE
        addView(flag, LayoutParams((8 * dp).toInt(), (8 * dp).toInt(), Gravity.TOP or Gravity.CENTER_HORIZONTAL).apply {
            // With CENTER_HORIZONTAL, the left margin shifts the dot right of center. Its left
            // edge lands 10 dp right of center (14 minus half of its 8 dp), which is 2 dp inside
            // the right edge of the 24 dp icon.
            leftMargin = (14 * dp).toInt()
            topMargin = (4 * dp).toInt()
        })
        setonSelected(false)
    }

    fun setonSelected(selected: Boolean) {
        isSelected = selected
        icon.isSelected = selected
        text.setTextColor(if (selected) ContextCompat.getColor(context, R.color.colorPrimary) else 0xFF666666.toInt())
    }

    fun setFlag(show: Boolean) {
        flag.visibility = if (show) View.VISIBLE else View.GONE
    }
}
