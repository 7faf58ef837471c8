/*
 * Maps a fixed set of reading-font keys to display labels, availability checks and loaded Typeface
 * objects, and saves the chosen key through AppCacheStore. Two keys are built in and need no file.
 * The other seven resolve to a file through ChapterCacheUtils.getFontFile and count as present
 * only when that file exists. loadFont creates each typeface lazily and caches it in a matching
 * nullable field on this singleton, so later calls reuse the same instance. fontData lists every
 * key with its label and adds a remote source only for the file-backed fonts.
 */
package com.bytedance.bdtracker

import android.graphics.Typeface
import android.text.TextUtils
import com.zalratec.hailiangxs.bean.FontData
import com.zalratec.hailiangxs.utils.ChapterCacheUtils

object FontManager {
    /**
     * Per-font cache filled by loadFont. It stays null until a load succeeds and is never cleared
     * here, so removing a font file later does not stop the typeface already built from being
     * served.
     */
    var siyuanHeitiTypeface: Typeface? = null
    var fangzhengXinkaiTypeface: Typeface? = null
    var fangzhengXinsongTypeface: Typeface? = null
    var fangzhengZhunyuanTypeface: Typeface? = null
    var yapiTypeface: Typeface? = null
    var miaowuTypeface: Typeface? = null
    var wenquanyiTypeface: Typeface? = null
    var huakangShaonvTypeface: Typeface? = null

    /**
     * The public getters expose the private key strings. These keys are what setCurrentFont stores
     * and what getCurrentFont hands back, so changing a value would make previously saved choices
     * stop matching.
     */
    val xitong: String
        get() = XITONG
    private val XITONG: String = "XITONG"
    val siyuanHei: String
        get() = SIYUAN_HEITI
    private val SIYUAN_HEITI: String = "SIYUAN_HEITI"
    val fangzhengXinkai: String
        get() = FANGZHENG_XINKAI
    private val FANGZHENG_XINKAI: String = "FANGZHENG_XINKAI"
    val fangzhengXinsong: String
        get() = FANGZHENG_XINSONG
    private val FANGZHENG_XINSONG: String = "FANGZHENG_XINSONG"
    val fangzhengZhunyuan: String
        get() = FANGZHENG_ZHUNYUAN
    private val FANGZHENG_ZHUNYUAN: String = "FANGZHENG_ZHUNYUAN"
    val yapi: String
        get() = YAPI
    private val YAPI: String = "YAPI"
    val miaowu: String
        get() = MIAOWU
    private val MIAOWU: String = "MIAOWU"
    val wenquanyi: String
        get() = WENQUANYI
    private val WENQUANYI: String = "WENQUANYI"
    val huakangShaonv: String
        get() = HUAKANGSHAONV
    private val HUAKANGSHAONV: String = "HUAKANGSHAONV"

    /**
     * True for the two built-in keys without touching storage. Any other string, including an
     * unknown key, is true only when getFontFile returns a non-null file that exists, so a null
     * file yields false.
     */
    fun getExist(font: String): Boolean {
        return when (font) {
            // 系统字体与思源黑体为内置字体，无需下载
            XITONG, SIYUAN_HEITI-> true
            else -> {
                val fontFile = ChapterCacheUtils.getFontFile(font)
                fontFile?.exists() ?: false
            }
        }
    }
    /**
     * Because getCurrentFont maps an empty stored value to XITONG, getSelected(xitong) is true
     * before any font has been picked.
     */
    fun getSelected(font: String): Boolean {
        val currentFont = getCurrentFont()
        return currentFont == font
    }

    /**
     * The callback runs at most once and only with a non-null typeface. An unknown key, or a
     * downloadable font whose file is absent, leaves loaded null and the callback is skipped.
     */
    fun loadFont(font: String, typeface: (typeface: Typeface) -> Unit) {
        var loaded: Typeface? =null
        try {
            when (font) {
                XITONG -> {
                    loaded = Typeface.DEFAULT
                }
                SIYUAN_HEITI -> {
                    if (siyuanHeitiTypeface == null) {
                        // Built from the platform sans-serif family in bold rather than from a
                        // file, so it is always available.
                        siyuanHeitiTypeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)
                    }
                    loaded=siyuanHeitiTypeface
                }

                FANGZHENG_XINKAI -> {

                    // The file is only consulted while the cache is empty. If it is missing, the
                    // field stays null and the next call checks the file again, so a font that
                    // appears later is picked up.
                    if (fangzhengXinkaiTypeface == null) {
                        val fontFile = ChapterCacheUtils.getFontFile(font)
                        if (fontFile != null && fontFile.exists()) {
                            fangzhengXinkaiTypeface = Typeface.createFromFile(fontFile)
                        }
                    }
                    loaded=fangzhengXinkaiTypeface
                }

                FANGZHENG_XINSONG -> {
                    if (fangzhengXinsongTypeface == null) {
                        val fontFile = ChapterCacheUtils.getFontFile(font)
                        if (fontFile != null && fontFile.exists()) {
                            fangzhengXinsongTypeface = Typeface.createFromFile(fontFile)
                        }
                    }
                    loaded=fangzhengXinsongTypeface
                }

                FANGZHENG_ZHUNYUAN -> {
                    if (fangzhengZhunyuanTypeface == null) {
                        val fontFile = ChapterCacheUtils.getFontFile(font)
                        if (fontFile != null && fontFile.exists()) {
                            fangzhengZhunyuanTypeface = Typeface.createFromFile(fontFile)
                        }
                    }
                    loaded=fangzhengZhunyuanTypeface
                }

                YAPI -> {
                    if (yapiTypeface == null) {
                        val fontFile = ChapterCacheUtils.getFontFile(font)
                        if (fontFile != null && fontFile.exists()) {
                            yapiTypeface = Typeface.createFromFile(fontFile)
                        }
                    }
                    loaded=yapiTypeface
                }

                MIAOWU -> {
                    if (miaowuTypeface == null) {
                        val fontFile = ChapterCacheUtils.getFontFile(font)
                        if (fontFile != null && fontFile.exists()) {
                            miaowuTypeface = Typeface.createFromFile(fontFile)
                        }
                    }
                    loaded=miaowuTypeface
                }

                WENQUANYI -> {
                    if (wenquanyiTypeface == null) {
                        val fontFile = ChapterCacheUtils.getFontFile(font)
                        if (fontFile != null && fontFile.exists()) {
                            wenquanyiTypeface = Typeface.createFromFile(fontFile)
                        }
                    }
                    loaded=wenquanyiTypeface
                }
                HUAKANGSHAONV -> {
                    if (huakangShaonvTypeface == null) {
                        val fontFile = ChapterCacheUtils.getFontFile(font)
                        if (fontFile != null && fontFile.exists()) {
                            huakangShaonvTypeface = Typeface.createFromFile(fontFile)
                        }
                    }
                    loaded=huakangShaonvTypeface
                }

            }
        } catch (e: Exception) {
            // A failure such as createFromFile rejecting a bad file falls back to the default
            // typeface and still invokes the callback. The cache field stays null, so the next
            // call retries the file.
            loaded=Typeface.DEFAULT
        }
        loaded?.let {
            typeface(it)
        }
    }


    fun getDisplayName(font: String): String {
        // Any unrecognized key, for example a stale stored value, gets the same label as XITONG.
        return when (font) {
            XITONG -> return "系统字体"
            SIYUAN_HEITI -> return "思源黑体"
            FANGZHENG_XINKAI -> return "方正新楷"
            FANGZHENG_XINSONG -> return "方正新宋"
            FANGZHENG_ZHUNYUAN -> return "方正准圆体"
            YAPI -> return "雅痞体"
            MIAOWU -> return "方正喵呜体"
            WENQUANYI -> return "文泉驿微米黑"
            HUAKANGSHAONV -> return "华康少女"
            else -> {
                return "系统字体"
            }
        }
    }

    fun getCurrentFont(): String {
        // An empty stored value falls back to XITONG. A non-empty one is returned unchecked, so a
        // key outside the nine constants passes through, and loadFont then skips its callback for
        // it.
        return AppCacheStore.getReadFont().let {
            if (TextUtils.isEmpty(it)) {
                XITONG
            } else {
                it
            }
        }
    }


    fun setCurrentFont(font: String) {
        AppCacheStore.setReadFont(font) // 使用AppCacheStore保存字体选择
    }

    fun fontData(): List<FontData> {
        // Built-in entries pass only a label and a key, while downloadable ones add a remote font
        // source as a third argument. Every label comes from getDisplayName, so the list and the
        // label lookup stay consistent.
        return listOf(
            FontData(FontManager.getDisplayName(FontManager.xitong),FontManager.xitong),
            FontData(FontManager.getDisplayName(FontManager.siyuanHei),FontManager.siyuanHei),
            FontData(FontManager.getDisplayName(FontManager.miaowu),FontManager.miaowu,"http://cdn.example/fonts/fzmiaowuti.ttf"),
            FontData(FontManager.getDisplayName(FontManager.fangzhengXinkai),FontManager.fangzhengXinkai,"http://cdn.example/fonts/fzxinkaiti.ttf"),
            FontData(FontManager.getDisplayName(FontManager.fangzhengXinsong),FontManager.fangzhengXinsong,"http://cdn.example/fonts/fzxinshusong.ttf"),
            FontData(FontManager.getDisplayName(FontManager.yapi),FontManager.yapi,"http://cdn.example/fonts/yapiti.ttf"),
            FontData(FontManager.getDisplayName(FontManager.fangzhengZhunyuan),FontManager.fangzhengZhunyuan,"http://cdn.example/fonts/fzzhunyuanti.ttf"),
            FontData(FontManager.getDisplayName(FontManager.huakangShaonv),FontManager.huakangShaonv,"http://cdn.example/fonts/huakangshaonv.ttc"),
            FontData(FontManager.getDisplayName(FontManager.wenquanyi),FontManager.wenquanyi,"http://cdn.example/fonts/wqywmh.ttf"),
        )
    }

}
