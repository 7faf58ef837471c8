package com.zalratec.hailiangxs.bean

/** A reading font: its shown name, its key and, for fonts to download, its address. */
class FontData(val name: String, val key: String, val url: String = "")
