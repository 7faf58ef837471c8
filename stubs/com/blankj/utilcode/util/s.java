/* Stand-in for blankj utilcode's obfuscated class s: one-line hand-ons to ColorUtils, only the members this app calls. */
package com.blankj.utilcode.util;

public final class s {
    private s() {
    }

    /** getColor */
    public static int a(int id) {
        return ColorUtils.getColor(id);
    }
}
