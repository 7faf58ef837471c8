package com.zalratec.hailiangxs;

/**
 * Entry-point codes 1 to 8; MINE, READER and SHUCHENG take 6, 7 and 8 in the listed order.
 */
public final class RechargeLogPosition {
    public final static RechargeLogPosition INSTANCE = new RechargeLogPosition();
    //1开屏广告 2 缓存 3优惠券 4下载 5听书 6我的 7阅读器 8书城
    /**
     * 开屏广告
     */
    public static final int AD = 1;

    /**
     * 缓存
     */
    public static final int CACHE = 2;

    /**
     * 优惠券
     */
    public static final int COUPONS = 3;

    /**
     * 下载
     */
    public static final int DOWNLOAD = 4;

    /**
     * 听书
     */
    public static final int LISTENRT_READER = 5;

    public static final int MINE = 6;

    public static final int READER = 7;

    public static final int SHUCHENG = 8;

    private RechargeLogPosition() {
    }
}
