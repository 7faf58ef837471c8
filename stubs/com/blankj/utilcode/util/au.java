/*
 * Stand-in for blankj utilcode's obfuscated class au: au.a() stands for SPUtils.getInstance() and
 * its a(key, value) for put(key, value), one-line hand-ons to SPUtils; only the members this app calls.
 */
package com.blankj.utilcode.util;

public final class au {
    private au() {
    }

    public static au a() {
        return new au();
    }

    public void a(String key, boolean value) {
        SPUtils.getInstance().put(key, value);
    }
}
