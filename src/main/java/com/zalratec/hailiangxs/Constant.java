/*
 * Holds storage paths under an xdata folder, resolved once when the class loads; subfolder paths
 * end in a slash so file names can be appended directly.
 */
package com.zalratec.hailiangxs;

import com.zalratec.hailiangxs.utils.ChapterCacheUtils;

/**
 * 地址常量
 */
public final class Constant {
    public final static Constant INSTANCE = new Constant();

    /**
     * Needs the app instance to exist before this class is first used, because the base directory
     * comes from it.
     */
    public static final String PATH_BASE = ChapterCacheUtils.getBaseDir(XsApp.getInstance()) + "/xdata";
    public static final String PATH_DATA = PATH_BASE + "/data/";
    public static final String PATH_BOOK = PATH_BASE + "/book/";
    public static final String PATH_FONT = PATH_BASE + "/font/";
    public static final String PATH_BD_DAT = PATH_BASE + "/baiduTTS/";
    public static final String PATH_APK = PATH_BASE + "/apk/";
    public static final String PATH_OLD_BASE = ChapterCacheUtils.getOldBaseDir(XsApp.getInstance()) + "/xdata";

    private Constant() {
    }
}
