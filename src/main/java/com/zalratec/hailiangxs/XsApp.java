/*
 * An Application subclass that keeps one static reference to itself, set in onCreate and reached
 * by other classes through getInstance; before onCreate runs, getInstance returns null. onCreate
 * also restores the last app configuration and shelf books from AppCacheStore, and the object
 * holds them for the life of the process. Several getters read the same two fields, so a change
 * made through one setter is seen by all of them.
 */
package com.zalratec.hailiangxs;

import android.app.Application;
import android.util.Log;

import com.blankj.utilcode.util.Utils;
import com.bytedance.bdtracker.AppCacheStore;
import com.zalratec.hailiangxs.bean.AdInfoResp;
import com.zalratec.hailiangxs.bean.Books;
import com.zalratec.hailiangxs.bean.SysInitBean;
import com.zalratec.hailiangxs.bean.TipsBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class XsApp extends Application {

    private static XsApp instance;

    public boolean isForeground;
    public Map<String, List<AdInfoResp.AdBean>> mAdInfoResult;
    public TipsBean mTipsBean;

    private SysInitBean sysInitBean;
    /** The shelf: one list, read under each of its names below. */
    private List<Books.Book> shuJiaList = new ArrayList<>();

    public static XsApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first in onCreate, so anything called after this line can reach the application
        // through getInstance.
        instance = this;
        Utils.init(this);
        sysInitBean = AppCacheStore.getSysInit();
        List<Books.Book> cached = AppCacheStore.getShujiaBooks();
        // Without a cached shelf the empty list stays, so the shelf is never null, and
        // setShuJiaList keeps it that way.
        if (cached != null) shuJiaList = cached;
    }

    public SysInitBean getSysInitBean() {
        return sysInitBean;
    }

    public SysInitBean getSysInit() {
        return sysInitBean;
    }

    public void setSysInitBean(SysInitBean bean) {
        sysInitBean = bean;
    }

    public SysInitBean getAppConfig() {
        // Never null: without a config, a fresh default SysInitBean is returned each time and not
        // stored.
        return sysInitBean != null ? sysInitBean : new SysInitBean();
    }

    public Map<String, List<AdInfoResp.AdBean>> getAdMap() {
        return mAdInfoResult;
    }

    public List<Books.Book> getShuJiaList() {
        return shuJiaList;
    }

    public void setShuJiaList(List<Books.Book> list) {
        shuJiaList = list != null ? list : new ArrayList<Books.Book>();
    }

    public List<Books.Book> getBookList() {
        return shuJiaList;
    }

    public List<Books.Book> getShelfBooks() {
        return shuJiaList;
    }

    public List<Books.Book> getShujiaBooks() {
        return shuJiaList;
    }

    /**
     * Only logs the page and name under tag XsApp; trackEvent does the same.
     */
    public void onEvent(String page, String name) {
        Log.i("XsApp", "event " + page + ": " + name);
    }

    public void trackEvent(String page, String name) {
        onEvent(page, name);
    }
}
