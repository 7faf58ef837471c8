/* Stand-in for blankj utilcode's obfuscated class d: one-line hand-ons to FileUtils, only the members this app calls. */
package com.blankj.utilcode.util;

public final class d {
    private d() {
    }

    /** isFileExists */
    public static boolean c(String filePath) {
        return FileUtils.isFileExists(filePath);
    }
}
