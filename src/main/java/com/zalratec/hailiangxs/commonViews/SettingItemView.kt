/*
 * Adds no children itself. Each setter looks up its view by id among the children inflated from
 * XML at the moment it is called, so it works only after that content is added. The safe call
 * makes a setter do nothing when that id is absent.
 */
package com.zalratec.hailiangxs.commonViews

import android.content.Context
import android.support.annotation.DrawableRes
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zalratec.hailiangxs.R

/** A menu row laid out in XML: its icon (iv_icon), title (tv_item_title) and description (tv_item_desc). */
class SettingItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    fun setIcon(@DrawableRes res: Int) {
        findViewById<ImageView>(R.id.iv_icon)?.setImageResource(res)
    }

    fun setTitle(title: CharSequence?) {
        findViewById<TextView>(R.id.tv_item_title)?.text = title
    }

    fun setDesc(desc: CharSequence?) {
        findViewById<TextView>(R.id.tv_item_desc)?.text = desc
    }
}
