/*
 * Reads and writes the share code as plain text on the system clipboard, using the application
 * context from XsApp.
 */
package com.zalratec.hailiangxs.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.zalratec.hailiangxs.XsApp

/** The share code ("口令") travels through the clipboard. */
object PasswordCodeUtils {

    private fun clipboard(): ClipboardManager =
            XsApp.getInstance().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

    /** The clipboard's text, "" when it holds none. */
    fun getCode(): String {
        val clip = clipboard().primaryClip ?: return ""
        if (clip.itemCount == 0) return ""
        // Only the first clip item counts, and coerceToText turns a non-text item such as a URI
        // into text.
        return clip.getItemAt(0).coerceToText(XsApp.getInstance())?.toString() ?: ""
    }

    fun setCode(code: String) {
        // Replaces the whole clip; "code" is only the clip's label.
        clipboard().setPrimaryClip(ClipData.newPlainText("code", code))
    }
}
