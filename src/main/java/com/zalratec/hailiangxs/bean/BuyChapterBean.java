/*
 * Read-only bean that Gson fills through its private fields; chapter_sets stays the raw
 * comma-separated text, left for callers to split.
 */
package com.zalratec.hailiangxs.bean;

/** What the user bought of a book: asset_type 1 = the chapters whose ids chapter_sets lists (comma-separated). */
public class BuyChapterBean {
    private int asset_type;
    private String chapter_sets;

    public int getAsset_type() {
        return asset_type;
    }

    public String getChapter_sets() {
        return chapter_sets;
    }
}
