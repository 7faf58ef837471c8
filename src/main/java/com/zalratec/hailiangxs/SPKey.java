/*
 * Supplies key names: fixed keys for dialog and feature flags, plus date-prefixed keys built once
 * when the class loads, so those keys change with the calendar day.
 */
package com.zalratec.hailiangxs;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class SPKey {
    public final static SPKey INSTANCE = new SPKey();

    private static final String today;
    private static final String splashShowCount;
    public static final String readDailyRestDialog = "readDailyRestDialog";
    public static final String freeTimeEnd = "freeTimeEnd";
    public static final String appPushOpen = "appPushOpen";
    public static final String listenBook = "listenBook";
    public static final String mainRecommendDialog = "mainRecommendDialog";
    public static final String showNewUserVipDialog = "showNewUserVipDialog";
    public static final String showNewCouponsDialog = "showNewCouponsDialog";
    public static final String showInviteDialog = "showInviteDialog";
    public static final String dailyShareBook = "dailyShareBook";

    private static final String closeRecommendBook;

    static {
        // The date uses the default time zone and is fixed at class load, so a process running
        // past midnight keeps the earlier day's prefix.
        today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());// 获得日期，格式自己调整
        // Ends in an underscore so callers can append an identifier after the date and suffix.
        splashShowCount = today + "_splashShowCount_sdkid_";
        // Unlike the splash key, nothing separates the date from the suffix here.
        closeRecommendBook = today + "closeRecommendBook";
    }

    /**
     * These instance getters expose static values, so callers reach them through INSTANCE.
     */
    public String getToday() {
        return today;
    }

    public String getSplashShowCount() {
        return splashShowCount;
    }

    public String getCloseRecommendBook() {
        return closeRecommendBook;
    }

    private SPKey() {
    }
}
