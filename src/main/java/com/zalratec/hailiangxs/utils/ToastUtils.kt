/*
 * Shows short toasts, using the application context from XsApp when the caller has no context.
 */
package com.zalratec.hailiangxs.utils

import android.content.Context
import android.widget.Toast
import com.zalratec.hailiangxs.XsApp

object ToastUtils {

    fun show(context: Context, text: String?) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }

    fun show(text: String?) {
        show(XsApp.getInstance(), text)
    }
}
