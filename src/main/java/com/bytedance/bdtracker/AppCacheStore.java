/*
 * Keeps reader settings, account data and cached server responses across app restarts, spread over
 * the three PrefsProvider stores plus a separate "pzzs_prefs" SharedPreferences file used only by
 * the two map helpers. Many keys are built by appending an id to a constant prefix, such as a
 * book, sex, position, type or user number, so a save and its matching read must be passed the
 * same values. Getters differ when nothing is stored: some return null, some return a freshly
 * constructed empty bean, and primitives fall back to a default. List helpers such as search
 * history, read chapters and recommend clicks read the current value, change it and write the
 * whole value back on each call. Entries scoped to a user depend on UserSession.getUserNumber() or
 * getUserId() returning the same value at write time and at read time.
 */
package com.bytedance.bdtracker;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.zalratec.hailiangxs.XsApp;
import com.zalratec.hailiangxs.bean.BannerResp;
import com.zalratec.hailiangxs.bean.BookChapterBean;
import com.zalratec.hailiangxs.bean.BookRecommendResp;
import com.zalratec.hailiangxs.bean.BookTypeResp;
import com.zalratec.hailiangxs.bean.Books;
import com.zalratec.hailiangxs.bean.BuyChapterBean;
import com.zalratec.hailiangxs.bean.CateMode2Resp;
import com.zalratec.hailiangxs.bean.CateRankResp;
import com.zalratec.hailiangxs.bean.ConfigResp;
import com.zalratec.hailiangxs.bean.LastLoginInfo;
import com.zalratec.hailiangxs.bean.LoginBean;
import com.zalratec.hailiangxs.bean.MyChannelResp;
import com.zalratec.hailiangxs.bean.ShuChengResp;
import com.zalratec.hailiangxs.bean.SysInitBean;
import com.zalratec.hailiangxs.bean.UserInfoResp;
import com.zalratec.hailiangxs.bean.WeekReadtimelenResp;
import com.zalratec.hailiangxs.bean.WordsResp;
import com.zalratec.hailiangxs.utils.PrefsProvider;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Static accessors for app settings and cached server responses. Simple values go straight into
 * the PrefsProvider stores (prefs, prefs2, mainCache). Objects are stored as Gson JSON
 * strings and parsed again on every read. Apart from getShujiaRecommend, a malformed entry makes
 * the getter throw JsonSyntaxException.
 */
public class AppCacheStore {

    private static final String SHELF_MODE_KEY = "SHELF_MODE";
    private static final String USER_VIP_KEY = "USER_VIP";
    private static final String USER_TOKEN_KEY = "USER_TOKEN";
    /**
     * getBookSortType and getFlipStyle default to a literal 1, the same value as DEFAULT_STYLE.
     */
    public static final int DEFAULT_STYLE = 1;
    /**
     * Both book cache keys live in mainCache; clearShujiaBooks removes only this one, so the
     * last-read book survives a shelf clear.
     */
    private static final String SHUJIA_BOOK_CACHE_KEY = "cache_shujia_book";
    //缓存最近阅读的书
    private static final String LAST_BOOK_CACHE_KEY = "cache_last_book";

    private static final String USER_NAME_KEY = "USER_NAME";
    /**
     * BOOK_READ_CHAPTER, BOOK_RECOMMEND and TOTAL_VIDEO_NUM are prefixes: a book id, or a date for
     * video counts, is appended to form the real key, while BOOK_RECOMMEND_CLICK is used whole.
     */
    private static final String BOOK_READ_CHAPTER_KEY = "BOOK_READ_CHAPTER";
    private static final String BOOK_RECOMMEND_CLICK_KEY = "BOOK_RECOMMEND_CLICK";
    private static final String BOOK_RECOMMEND_KEY = "BOOK_RECOMMEND";
    private static final String TOTAL_VIDEO_NUM_KEY = "TOTAL_VIDEO_NUM";
    public static final int STYLE_TWO = 2;
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;
    public static final int MODE_FOUR = 4;
    public static final int MODE_FIVE = 5;

    public static final String CODE_0 = "0";
    public static final String CODE_3 = "3";
    public static final String CODE_2 = "2";
    /**
     * CODE_3_ALT holds the same text as CODE_3, so an equals check cannot tell the two apart.
     */
    public static final String CODE_3_ALT = "3";
    public static final String CODE_4 = "4";
    private static final String SYS_INIT_CACHE_KEY = "cache_sys_init";
    private static final String NIGHT_MODE_KEY = "NIGHT_MODEL";
    private static final String EYE_SHIELD_KEY = "EYE_SHIELD";
    private static final String BOOK_SORT_TYPE_KEY = "BOOK_SORT_TYPE";
    private static final String FLIP_STYLE_KEY = "FLIP_STYLE";
    private static final String SEARCH_HOT_KEY = "SEARCH_HOT";
    private static final String SEARCH_HISTORY_KEY = "SEARCH_HISTORY";
    private static final String KEEP_SCREEN_ON_KEY = "KEEP_SCREEN_ON";
    private static final String SCREEN_ROTATION_LOCK_KEY = "SCREEN_ROTATION_LOCK";
    /**
     * A prefix: the book id is appended, so bookId 7 is stored under "Read_Book_HISTORY7".
     */
    private static final String READ_BOOK_HISTORY_KEY_PREFIX = "Read_Book_HISTORY";
    private static final String CATE_SEX_KEY = "CATE_SEX";
    private static final String USER_ALIAS_KEY = "USER_ALIAS";
    private static final String USER_ID_KEY = "USER_ID";
    private static final String AUTO_BUY_KEY_SUFFIX = "_AUTO_BUY";
    private static final String USER_BOOK_BALANCE_KEY_PREFIX = "USER_BOOK_BALANCE";
    private static final String POST_MESSAGE_KEY = "POST_MESSAGE";
    private static final String SHUJIA_RECOMMEND_KEY = "SHUJIA_RECOMMEND";
    private static final String CONFIG_KEY = "CONFIG";
    private static final String READ_FONT_KEY = "READ_FONT";
    private static final String LINE_SPACE_RATIO_KEY = "LINE_SPACE_RATIO";
    private static final String BD_SPEAK_SPEED_KEY = "BD_SPEAK_SPEED";
    private static final String BD_SPEAK_VOICE_NAME_KEY = "BD_SPEAK_VOICE_NAME";
    private static final String LAST_REPORT_WRONG_CHAPTER_TIME_KEY = "LAST_REPORT_WRONG_CHAPTER_TIME";
    private static final String JPUSH_MSG_KEY = "JPUSH_MSG";
    private static final String LOCAL_SHUJIA_PUSH_TIME_KEY = "LOCAL_SHUJIA_PUSH_TIME";
    private static final String LOGININFO_KEY = "LOGININFO";
    private static final String USERINFO_KEY = "USERINFO";
    private static final String READTIME_KEY_PREFIX = "READTIME";
    private static final String LASTLOGIN_KEY = "LASTLOGIN";
    //缓存
    private static final String CACHE_FENLEI_TITLE_TYPE_KEY = "CACHE_FENLEI_TITLE_TYPE";
    /**
     * Each of these cache keys is a prefix; sex, position, type or book and chapter ids are
     * appended directly with no separator between them.
     */
    private static final String CACHE_FENLEI_TYPE_KEY = "CACHE_FENLEI_TYPE";
    private static final String CACHE_FENLEI_TYPE2_KEY = "CACHE_FENLEI_TYPE2";
    private static final String CACHE_SHUCHENG_TITLE_TYPE_KEY = "CACHE_SHUCHENG_TITLE_TYPE";
    private static final String CACHE_SHUCHENG_TYPE_KEY = "CACHE_SHUCHENG_TYPE";
    private static final String CACHE_BOOK_CHAPTER_KEY = "CACHE_BOOK_CHAPTER";
    private static final String CACHE_MALL_BANNER_KEY = "CACHE_MALL_BANNER";

    /**
     * Names the single entry inside the pzzs_prefs file; saveBuyChapter uses the same text as a
     * per-book prefix in mainCache, which is a different store.
     */
    private static final String BUY_CHAPTER_KEY = "buyChapter";

    // 分享图片
    private static final String SHARE_IMG_KEY = "SHARE_IMG";

    // 上传时间
    private static final String LOG_UPLOAD_TIME_KEY = "LOG_UPLOAD_TIME";

    // 推送
    private static final String SETTING_NOTIFY_KEY = "SETTING_NOTIFY";

    // huawei-token
    private static final String HUAWEI_TOKEN_KEY = "HUAWEI_TOKEN";

    // 反馈通知
    private static final String FEEDBACK_NOTIFY_KEY = "FEEDBACK_NOTIFY";

    //记录当前广告序号
    private static final String AD_INDEX_KEY = "AD_INDEX";

    /**
     * Returns null when nothing has been saved, so callers must check for null, unlike
     * getLoginInfo, which returns an empty bean instead.
     */
    public static SysInitBean getSysInit() {
        String json = PrefsProvider.mainCache.getString(SYS_INIT_CACHE_KEY);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, SysInitBean.class);
    }

    /**
     * Gson writes a null argument as the text null, and getSysInit then parses that back to null.
     */
    public static void saveSysInit(SysInitBean sysInitBean) {
        PrefsProvider.mainCache.putString(SYS_INIT_CACHE_KEY, new Gson().toJson(sysInitBean));
    }

    public static void setNightMode(boolean isNightMode) {
        PrefsProvider.prefs.putBoolean(NIGHT_MODE_KEY, isNightMode);
    }

    public static boolean isNightMode() {
        return PrefsProvider.prefs.getBoolean(NIGHT_MODE_KEY, false);
    }

    public static void setEyeShield(boolean isEnable) {
        PrefsProvider.prefs.putBoolean(EYE_SHIELD_KEY, isEnable);
    }

    public static boolean isEyeShield() {
        return PrefsProvider.prefs.getBoolean(EYE_SHIELD_KEY, false);
    }

    public static void setBookSortType(int sort) {
        PrefsProvider.prefs.putInt(BOOK_SORT_TYPE_KEY, sort);
    }

    public static int getBookSortType() {
        return PrefsProvider.prefs.getInt(BOOK_SORT_TYPE_KEY, 1);
    }

    public static final void setFlipStyle(int style) {
        PrefsProvider.prefs.putInt(FLIP_STYLE_KEY, style);
    }

    public static final int getFlipStyle() {
        return PrefsProvider.prefs.getInt(FLIP_STYLE_KEY, 1);
    }

    /**
     * The whole response is stored as JSON in prefs; getSearchHot returns null until the first
     * save.
     */
    public static void saveSearchHot(WordsResp words) {
        PrefsProvider.prefs.putString(SEARCH_HOT_KEY, new Gson().toJson(words));
    }

    public static WordsResp getSearchHot() {
        String json = PrefsProvider.prefs.getString(SEARCH_HOT_KEY);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, WordsResp.class);
    }

    /**
     * Writes an empty string rather than removing the key; getSearchHistory treats empty as no
     * history and returns a new empty list.
     */
    public static void clearSearchHistory() {
        PrefsProvider.prefs.putString(SEARCH_HISTORY_KEY, "");
    }

    /**
     * Only the first equal entry is removed, and the list is written back even when the word was
     * absent.
     */
    public static void removeSearchHistory(String word) {
        List<String> history = getSearchHistory();
        if(history.contains(word)) {
            history.remove(word);
        }
        PrefsProvider.prefs.putString(SEARCH_HISTORY_KEY, new Gson().toJson(history));
    }

    /**
     * Moves an existing word to the front instead of duplicating it, then caps the list at 20.
     * With 20 stored words and a new one, the size becomes 21 and index 20, the oldest, is
     * dropped; re-adding a stored word keeps the size at 20.
     */
    public static void addSearchHistory(String word) {
        List<String> history = getSearchHistory();
        if(history.contains(word)) {
            history.remove(word);
        }
        history.add(0, word);
        // Only one item is removed because each call adds at most one, so the list can exceed 20
        // by at most one at this point.
        if(history.size() > 20) {   //超过20条删除最后一条
            history.remove(20);
        }
        PrefsProvider.prefs.putString(SEARCH_HISTORY_KEY, new Gson().toJson(history));
    }

    /**
     * The list is mutable, either a new ArrayList or the one Gson builds, which addSearchHistory
     * and removeSearchHistory change before saving.
     */
    public static List<String> getSearchHistory() {
        String json = PrefsProvider.prefs.getString(SEARCH_HISTORY_KEY);
        return TextUtils.isEmpty(json) ? new ArrayList<>() : new Gson().fromJson(json, new TypeToken<List<String>>(){}.getType());
    }

    public static void setKeepScreenOn(boolean isKeep) {
        PrefsProvider.prefs.putBoolean(KEEP_SCREEN_ON_KEY, isKeep);
    }

    public static boolean isKeepScreenOn() {
        // Defaults to true, so the screen stays on until the user turns it off;
        // isScreenRotationLock also defaults to true.
        return PrefsProvider.prefs.getBoolean(KEEP_SCREEN_ON_KEY, true);
    }

    public static final void setScreenRotationLock(boolean isLock) {
        PrefsProvider.prefs.putBoolean(SCREEN_ROTATION_LOCK_KEY, isLock);
    }

    public static final boolean isScreenRotationLock() {
        return PrefsProvider.prefs.getBoolean(SCREEN_ROTATION_LOCK_KEY, true);
    }

    /**
     * jsonData is stored exactly as given, with no parsing or checks; the caller owns its format.
     */
    public static void saveReadBookHistory(int bookId, String jsonData) {
        PrefsProvider.prefs.putString(READ_BOOK_HISTORY_KEY_PREFIX + bookId, jsonData);
    }

    public static String getReadBookHistory(int bookId) {
        // Returns an empty string, not null, for a book with no saved history.
        return PrefsProvider.prefs.getString(READ_BOOK_HISTORY_KEY_PREFIX + bookId, "");
    }

    public static void setCateSex(int sex) {
        PrefsProvider.prefs2.putInt(CATE_SEX_KEY, sex);
    }

    /**
     * -1 marks that no value was ever chosen; hasCateSex relies on it, so storing -1 with
     * setCateSex makes hasCateSex report false again.
     */
    public static int getCateSex() {
        return PrefsProvider.prefs2.getInt(CATE_SEX_KEY, -1);
    }

    public static boolean hasCateSex() {
        return getCateSex() != -1;
    }

    public static void setUserAlias(String userAlias) {
        PrefsProvider.prefs2.putString(USER_ALIAS_KEY, userAlias);
    }

    public static String getUserAlias() {
        return PrefsProvider.prefs2.getString(USER_ALIAS_KEY);
    }

    public static void setUserName(String userName) {
        PrefsProvider.prefs2.putString(USER_NAME_KEY, userName);
    }

    public static String getUserName() {
        return PrefsProvider.prefs2.getString(USER_NAME_KEY);
    }

    public static void setUserId(Long userId) {
        PrefsProvider.prefs2.putLong(USER_ID_KEY, userId);
    }

    /**
     * The stored id also forms part of the book balance key, so changing it switches which balance
     * setUserBookBalance and getUserBookBalance use.
     */
    public static Long getUserId() {
        return PrefsProvider.prefs2.getLong(USER_ID_KEY);
    }

    public static void setUserToken(String userToken) {
        PrefsProvider.prefs2.putString(USER_TOKEN_KEY, userToken);
    }

    public static String getUserToken() {
        return PrefsProvider.prefs2.getString(USER_TOKEN_KEY);
    }
    public static void setUserVip(int vip) {
        PrefsProvider.prefs2.putInt(USER_VIP_KEY, vip);
    }

    public static int getUserVip() {
        return PrefsProvider.prefs2.getInt(USER_VIP_KEY);
    }
    public static void setShelfMode(String vip) {
        PrefsProvider.prefs2.putString(SHELF_MODE_KEY, vip);
    }

    /**
     * Defaults to "list" when no shelf mode has been saved.
     */
    public static String getShelfMode() {
        return PrefsProvider.prefs2.getString(SHELF_MODE_KEY, "list");
    }

    /**
     * Keyed by the value of UserSession.getUserNumber() followed by _AUTO_BUY. An unset entry reads as
     * true in isAutoBuy.
     */
    public static void setAutoBuy(boolean enable) {
        PrefsProvider.prefs2.putBoolean(UserSession.getUserNumber() + AUTO_BUY_KEY_SUFFIX, enable);
    }

    public static boolean isAutoBuy() {
        return PrefsProvider.prefs2.getBoolean(UserSession.getUserNumber() + AUTO_BUY_KEY_SUFFIX, true);
    }

    /**
     * The balance is kept per user: user id 42 writes "USER_BOOK_BALANCE42", and a later read
     * under another id returns the default 0.
     */
    public static void setUserBookBalance(int book) {
        PrefsProvider.prefs2.putInt(USER_BOOK_BALANCE_KEY_PREFIX + getUserId(), book);
    }

    public static int getUserBookBalance() {
        return PrefsProvider.prefs2.getInt(USER_BOOK_BALANCE_KEY_PREFIX + getUserId(), 0);
    }

    public static void setPostMessage(boolean isPost) {
        PrefsProvider.prefs2.putBoolean(POST_MESSAGE_KEY, isPost);
    }

    public static boolean isPostMessage() {
        return PrefsProvider.prefs2.getBoolean(POST_MESSAGE_KEY, true);
    }

    public static void saveShujiaRecommend(List<Books.ShuJiaRecommendBook> data) {
        PrefsProvider.prefs2.putString(SHUJIA_RECOMMEND_KEY, new Gson().toJson(data));
    }

    /**
     * Any parse failure is swallowed, so an empty, missing or malformed entry all yield a new
     * empty list; this method never returns null.
     */
    public static List<Books.ShuJiaRecommendBook> getShujiaRecommend() {
        List<Books.ShuJiaRecommendBook> dataList = null;
        try {
            String dataString = PrefsProvider.prefs2.getString(SHUJIA_RECOMMEND_KEY, "");
            if (!TextUtils.isEmpty(dataString)) {
                dataList = new Gson().fromJson(dataString, new TypeToken<List<Books.ShuJiaRecommendBook>>(){}.getType());
            }
        }catch (Exception e){}
        return dataList == null ? new ArrayList<>() : dataList;
    }

    /**
     * A null wrapper is ignored, so the previously saved config stays in place.
     */
    public static void saveConfig(ConfigResp.ConfigWrapper wrapper) {
        if (wrapper == null) {
            return;
        }
        PrefsProvider.prefs2.putString(CONFIG_KEY, new Gson().toJson(wrapper));
    }

    /**
     * Returns null when no config has been saved.
     */
    public static ConfigResp.ConfigWrapper getConfig() {
        String configString = PrefsProvider.prefs2.getString(CONFIG_KEY);
        if (TextUtils.isEmpty(configString)) {
            return null;
        }
        return new Gson().fromJson(configString, ConfigResp.ConfigWrapper.class);
    }

    public static void setReadFont(String fontFile) {
        PrefsProvider.prefs2.putString(READ_FONT_KEY, fontFile);
    }

    public static String getReadFont() {
        return PrefsProvider.prefs2.getString(READ_FONT_KEY);
    }

    public static void setLineSpaceRatio(float ratio) {
        PrefsProvider.prefs2.putFloat(LINE_SPACE_RATIO_KEY, ratio);
    }

    public static float getLineSpaceRatio() {
        // Defaults to 0.9f when no ratio has been saved.
        return PrefsProvider.prefs2.getFloat(LINE_SPACE_RATIO_KEY, 0.9f);
    }

    public static void setBdSpeakSpeed(int speed) {
        PrefsProvider.prefs2.putInt(BD_SPEAK_SPEED_KEY, speed);
    }

    public static int getBdSpeakSpeed() {
        // Defaults to 5 when no speed has been saved.
        return PrefsProvider.prefs2.getInt(BD_SPEAK_SPEED_KEY, 5);
    }

    public static void setBdSpeakVoiceName(String voiceName) {
        PrefsProvider.prefs2.putString(BD_SPEAK_VOICE_NAME_KEY, voiceName);
    }

    public static String getBdSpeakVoiceName() {
        // Defaults to "3" when no voice name has been saved.
        return PrefsProvider.prefs2.getString(BD_SPEAK_VOICE_NAME_KEY, "3");
    }

    public static void setLastReportWrongChapterTime(long time) {
        PrefsProvider.prefs2.putLong(LAST_REPORT_WRONG_CHAPTER_TIME_KEY, time);
    }

    public static long getLastReportWrongChapterTime() {
        return PrefsProvider.prefs2.getLong(LAST_REPORT_WRONG_CHAPTER_TIME_KEY);
    }

    /**
     * The message data is kept as the raw string passed in, with no JSON parsing.
     */
    public static void setJpushMsg(String jpushMsgData) {
        PrefsProvider.mainCache.putString(JPUSH_MSG_KEY, jpushMsgData);
    }

    public static String getJpushMsg() {
        return PrefsProvider.mainCache.getString(JPUSH_MSG_KEY);
    }

    public static void setLocalShujiaPushTime(long nextTime) {
        PrefsProvider.mainCache.putLong(LOCAL_SHUJIA_PUSH_TIME_KEY, nextTime);
    }

    public static final Long getLocalShujiaPushTime() {
        return PrefsProvider.mainCache.getLong(LOCAL_SHUJIA_PUSH_TIME_KEY);
    }

    public static void saveLoginInfo(LoginBean loginInfo) {
        PrefsProvider.prefs2.putString(LOGININFO_KEY, new Gson().toJson(loginInfo));
    }

    /**
     * An absent entry yields a new LoginBean rather than null, so callers cannot tell "never
     * saved" from an empty saved bean.
     */
    public static LoginBean getLoginInfo() {
        String json = PrefsProvider.prefs2.getString(LOGININFO_KEY);
        if (TextUtils.isEmpty(json)) {
            return new LoginBean();
        }
        return new Gson().fromJson(json, LoginBean.class);
    }


    public static void saveUserInfo(UserInfoResp.UserInfo loginInfo) {
        PrefsProvider.prefs2.putString(USERINFO_KEY, new Gson().toJson(loginInfo));
    }

    /**
     * Like getLoginInfo, returns a new empty UserInfo when nothing is stored.
     */
    public static UserInfoResp.UserInfo getUserInfo() {
        String json = PrefsProvider.prefs2.getString(USERINFO_KEY);
        if (TextUtils.isEmpty(json)) {
            return new UserInfoResp.UserInfo();
        }
        return new Gson().fromJson(json, UserInfoResp.UserInfo.class);
    }

    public static void saveReadTime(WeekReadtimelenResp.WeekReadtimelen readtime) {
        // Keyed by READTIME plus UserSession.getUserNumber(), so getReadTime finds this entry only
        // while that value is unchanged.
        PrefsProvider.prefs2.putString(READTIME_KEY_PREFIX + UserSession.getUserNumber(), new Gson().toJson(readtime));
    }

    /**
     * Returns null when nothing is stored for the current user number.
     */
    public static WeekReadtimelenResp.WeekReadtimelen getReadTime() {
        String json = PrefsProvider.prefs2.getString(READTIME_KEY_PREFIX + UserSession.getUserNumber());
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, WeekReadtimelenResp.WeekReadtimelen.class);
    }
    public static void saveLastLogin(LastLoginInfo lastLogin) {
        PrefsProvider.prefs2.putString(LASTLOGIN_KEY, new Gson().toJson(lastLogin));
    }

    /**
     * Returns a new empty LastLoginInfo when nothing is stored.
     */
    public static LastLoginInfo getLastLogin() {
        String json = PrefsProvider.prefs2.getString(LASTLOGIN_KEY);
        if (TextUtils.isEmpty(json)) {
            return new LastLoginInfo();
        }
        return new Gson().fromJson(json, LastLoginInfo.class);
    }

    /**
     * The key joins the prefix, sex and position directly: sex 1 with position 2 is stored under
     * "CACHE_FENLEI_TITLE_TYPE12", and getCateRank must be given the same pair.
     */
    public static void saveCateRank(CateRankResp cateRankResp, int sex, int position) {
        PrefsProvider.mainCache.putString(CACHE_FENLEI_TITLE_TYPE_KEY + sex + position, new Gson().toJson(cateRankResp));
    }

    /**
     * An absent entry yields a new empty CateRankResp; the other cache getters below follow the
     * same pattern with their own types.
     */
    public static CateRankResp getCateRank(int sex, int position){
        String json = PrefsProvider.mainCache.getString(CACHE_FENLEI_TITLE_TYPE_KEY + sex + position);
        if (TextUtils.isEmpty(json)) {
            return new CateRankResp();
        }
        return new Gson().fromJson(json, CateRankResp.class);
    }

    /**
     * The parameter holds a BookTypeResp despite its name; the key is built from sex and position
     * the same way as in saveCateRank.
     */
    public static void saveBookType(BookTypeResp bannerResp, int sex, int position) {
        PrefsProvider.mainCache.putString(CACHE_FENLEI_TYPE_KEY + sex + position, new Gson().toJson(bannerResp));
    }

    public static BookTypeResp getBookType(int sex, int position){
        String json = PrefsProvider.mainCache.getString(CACHE_FENLEI_TYPE_KEY + sex + position);
        if (TextUtils.isEmpty(json)) {
            return new BookTypeResp();
        }
        return new Gson().fromJson(json, BookTypeResp.class);
    }

    /**
     * A single entry that is not split by sex or position, so each save replaces the previous one.
     */
    public static void saveCateMode2(CateMode2Resp bannerResp) {
        PrefsProvider.mainCache.putString(CACHE_FENLEI_TYPE2_KEY, new Gson().toJson(bannerResp));
    }

    public static CateMode2Resp getCateMode2(){
        String json = PrefsProvider.mainCache.getString(CACHE_FENLEI_TYPE2_KEY);
        if (TextUtils.isEmpty(json)) {
            return new CateMode2Resp();
        }
        return new Gson().fromJson(json, CateMode2Resp.class);
    }

    public static void saveMyChannel(MyChannelResp myChannelResp) {
        PrefsProvider.mainCache.putString(CACHE_SHUCHENG_TITLE_TYPE_KEY, new Gson().toJson(myChannelResp));
    }

    public static MyChannelResp getMyChannel(){
        String json = PrefsProvider.mainCache.getString(CACHE_SHUCHENG_TITLE_TYPE_KEY);
        if (TextUtils.isEmpty(json)) {
            return new MyChannelResp();
        }
        return new Gson().fromJson(json, MyChannelResp.class);
    }

    /**
     * One entry per type value, e.g. type 3 is stored under "CACHE_SHUCHENG_TYPE3".
     */
    public static void saveShuCheng(ShuChengResp shuChengResp, int type) {
        PrefsProvider.mainCache.putString(CACHE_SHUCHENG_TYPE_KEY + type, new Gson().toJson(shuChengResp));
    }

    public static ShuChengResp getShuCheng(int type){
        String json = PrefsProvider.mainCache.getString(CACHE_SHUCHENG_TYPE_KEY + type);
        if (TextUtils.isEmpty(json)) {
            return new ShuChengResp();
        }
        return new Gson().fromJson(json, ShuChengResp.class);
    }

    /**
     * The ids arrive as strings here but as ints in getBookChapter; bookId "12" and chapterId "5"
     * give "CACHE_BOOK_CHAPTER12chapter_id5", which getBookChapter(12, 5) finds only because both
     * render the same digits.
     */
    public static void saveBookChapter(BookChapterBean bookChapterBean, String bookId, String chapterId) {
        PrefsProvider.mainCache.putString(CACHE_BOOK_CHAPTER_KEY + bookId + "chapter_id" + chapterId, new Gson().toJson(bookChapterBean));
    }

    public static BookChapterBean getBookChapter(int bookId, int chapterId){
        String json = PrefsProvider.mainCache.getString(CACHE_BOOK_CHAPTER_KEY + bookId + "chapter_id" + chapterId);
        if (TextUtils.isEmpty(json)) {
            return new BookChapterBean();
        }
        return new Gson().fromJson(json, BookChapterBean.class);
    }

    /**
     * One banner per sex value, keyed as the prefix followed by that value.
     */
    public static void saveBanner(BannerResp bannerResp, int sex) {
        PrefsProvider.mainCache.putString(CACHE_MALL_BANNER_KEY + sex, new Gson().toJson(bannerResp));
    }

    public static BannerResp getBanner(int sex){
        String json = PrefsProvider.mainCache.getString(CACHE_MALL_BANNER_KEY + sex);
        if (TextUtils.isEmpty(json)) {
            return new BannerResp();
        }
        return new Gson().fromJson(json, BannerResp.class);
    }




    public static void saveShujiaBooks(List<Books.Book> books){
        PrefsProvider.mainCache.putString(SHUJIA_BOOK_CACHE_KEY, new Gson().toJson(books));
    }

    /**
     * Returns null when nothing is cached, and also after clearShujiaBooks removes the entry.
     */
    public static List<Books.Book> getShujiaBooks(){
        String json = PrefsProvider.mainCache.getString(SHUJIA_BOOK_CACHE_KEY);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, new TypeToken<List<Books.Book>>(){}.getType());
    }

    /**
     * Writes the whole map as one JSON object into the "pzzs_prefs" file with mode 0 (private).
     * This file is separate from the PrefsProvider stores. commit() writes synchronously.
     * The returned flag reports only whether toJson succeeded, not the result of commit.
     */
    public static boolean saveBuyChapterMap(HashMap<String, BuyChapterBean> map){
        SharedPreferences preferences = XsApp.getInstance().getSharedPreferences("pzzs_prefs", 0);
        SharedPreferences.Editor editor = preferences.edit();
        boolean b;
        try {
            editor.putString(BUY_CHAPTER_KEY, new Gson().toJson(map));
            b = true;
        }catch (Exception e){
            e.printStackTrace();
            b = false;
        }
        editor.commit();
        return b;
    }

    /**
     * The stored JSON object is rebuilt entry by entry: each key becomes a map key, and each value
     * is cast to JsonObject and deserialized as beanClass. A value that is not a JSON object makes
     * the cast throw ClassCastException.
     */
    public static HashMap<String, BuyChapterBean> getBuyChapterMap(Class<BuyChapterBean> beanClass) {
        SharedPreferences preferences = XsApp.getInstance().getSharedPreferences("pzzs_prefs", 0);
        String str = preferences.getString(BUY_CHAPTER_KEY, "");
        if(str == ""){
            return new HashMap<>();
        }else {
            HashMap<String, BuyChapterBean> map = new HashMap<String, BuyChapterBean>();
            Gson gson = new Gson();
            JsonParser parser = new JsonParser();
            // getAsJsonObject throws IllegalStateException if the stored text parses to something
            // other than a JSON object, such as an array.
            JsonObject asJsonObject = parser.parse(str).getAsJsonObject();

            Set<Map.Entry<String, JsonElement>> entries = asJsonObject.entrySet();
            for(Map.Entry<String, JsonElement> entry : entries){
                map.put(entry.getKey(), gson.fromJson((JsonObject) entry.getValue(), beanClass));
            }
            return map;
        }
    }

    /**
     * Keyed per book in mainCache, separate from the whole-map entry that saveBuyChapterMap keeps
     * in pzzs_prefs.
     */
    public static void saveBuyChapter(BuyChapterBean buyChapterBean, String bookId) {
        PrefsProvider.mainCache.putString("buyChapter" + bookId, new Gson().toJson(buyChapterBean));
    }

    /**
     * Returns a new empty BuyChapterBean when the book has no stored entry.
     */
    public static BuyChapterBean getBuyChapter(String bookId){
        String str = PrefsProvider.mainCache.getString("buyChapter" + bookId);
        if (TextUtils.isEmpty(str)) {
            return new BuyChapterBean();
        }
        return new Gson().fromJson(str, BuyChapterBean.class);
    }


    /**
     * Removes the entry rather than writing an empty list, so getShujiaBooks goes back to
     * returning null.
     */
    public static void clearShujiaBooks(){
        PrefsProvider.mainCache.remove(SHUJIA_BOOK_CACHE_KEY);
    }

    /**
     * Same flow as saveBuyChapterMap under the key "recognizeUserMap", but apply() updates memory
     * at once and writes to disk in the background; the flag again reflects only whether toJson
     * succeeded.
     */
    public static boolean saveRecognizeUserMap(HashMap<String, Books.Book> map){
        boolean b;
        SharedPreferences preferences = XsApp.getInstance().getSharedPreferences("pzzs_prefs", 0);
        SharedPreferences.Editor editor = preferences.edit();
        try {
            editor.putString("recognizeUserMap", new Gson().toJson(map));
            b = true;
        }catch (Exception e){
            e.printStackTrace();
            b = false;
        }
        editor.apply();
        return b;
    }
    
    /**
     * Mirrors getBuyChapterMap: an absent entry gives an empty map, otherwise each JSON member is
     * deserialized as beanClass under its own key.
     */
    public static HashMap<String, Books.Book> getRecognizeUserMap(Class<Books.Book> beanClass){
        SharedPreferences preferences = XsApp.getInstance().getSharedPreferences("pzzs_prefs", 0);
        String json = preferences.getString("recognizeUserMap", "");
        if(json == ""){
            return new HashMap<>();
        }else {
            HashMap<String, Books.Book> map = new HashMap<String, Books.Book>();
            Gson gson = new Gson();
            JsonParser parser = new JsonParser();
            JsonObject asJsonObject = parser.parse(json).getAsJsonObject();

            Set<Map.Entry<String, JsonElement>> entries = asJsonObject.entrySet();
            for(Map.Entry<String, JsonElement> entry : entries){
                map.put(entry.getKey(), gson.fromJson((JsonObject) entry.getValue(), beanClass));
            }
            return map;
        }
    }

    /**
     * Returns null when no last book has been saved.
     */
    public static Books.Book getLastBook() {
        String json = PrefsProvider.mainCache.getString(LAST_BOOK_CACHE_KEY);
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        return new Gson().fromJson(json, Books.Book.class);
    }

    public static void saveLastBook(Books.Book book) {
        PrefsProvider.mainCache.putString(LAST_BOOK_CACHE_KEY, new Gson().toJson(book));
    }

    /**
     * The image URL is stored as the raw string passed in.
     */
    public static void saveShareImg(String imgUrl) {
        PrefsProvider.mainCache.putString(SHARE_IMG_KEY, imgUrl);
    }

    public static String getShareImg() {
        return PrefsProvider.mainCache.getString(SHARE_IMG_KEY);
    }

    /**
     * One timestamp per log type: logType 2 is stored under "LOG_UPLOAD_TIME2", and
     * getLogUploadTime returns 0L until the first save.
     */
    public static void saveLogUploadTime(long time, int logType) {
        PrefsProvider.mainCache.putLong(LOG_UPLOAD_TIME_KEY + logType, time);
    }

    public static Long getLogUploadTime(int logType) {
        return PrefsProvider.mainCache.getLong(LOG_UPLOAD_TIME_KEY + logType, 0L);
    }

    public static void setSettingNotify(boolean isNotify) {
        PrefsProvider.mainCache.putBoolean(SETTING_NOTIFY_KEY, isNotify);
    }

    public static boolean isSettingNotify() {
        // Notifications default to on when the setting was never saved.
        return PrefsProvider.mainCache.getBoolean(SETTING_NOTIFY_KEY, true);
    }

    public static void setHuaweiToken(String token) {
        PrefsProvider.mainCache.putString(HUAWEI_TOKEN_KEY, token);
    }

    public static String getHuaweiToken() {
        // Returns an empty string, not null, when no token has been saved.
        return PrefsProvider.mainCache.getString(HUAWEI_TOKEN_KEY, "");
    }

    /**
     * Each reply count has its own flag, so turning one off leaves the others unchanged; unset
     * counts read as false.
     */
    public static void setFeedbackNotify(int replyNum, boolean isNotify) {
        PrefsProvider.mainCache.putBoolean(FEEDBACK_NOTIFY_KEY + replyNum, isNotify);
    }

    public static boolean isFeedbackNotify(int replyNum) {
        return PrefsProvider.mainCache.getBoolean(FEEDBACK_NOTIFY_KEY + replyNum, false);
    }

    public static void setAdIndex(int adIndex) {
        PrefsProvider.mainCache.putInt(AD_INDEX_KEY, adIndex);
    }

    public static int getAdIndex() {
        return PrefsProvider.mainCache.getInt(AD_INDEX_KEY, 0);
    }

    /**
     * Appends the chapter only once, so the list keeps the order in which chapters were first
     * read; the full list is rewritten on every call.
     */
    public static void addReadChapter(int bookId, int chapterId) {
        List<Integer> chapters = getReadChapters(bookId);
        if (!chapters.contains(chapterId)) {
            chapters.add(chapterId);
        }
        PrefsProvider.mainCache.putString(BOOK_READ_CHAPTER_KEY + bookId, new Gson().toJson(chapters));
    }

    /**
     * Returns a new empty list when the book has no entry, otherwise the list Gson parses.
     */
    public static List<Integer> getReadChapters(int bookId) {
        String json = PrefsProvider.mainCache.getString(BOOK_READ_CHAPTER_KEY + bookId);
        return TextUtils.isEmpty(json) ? new ArrayList<>() : new Gson().fromJson(json, new TypeToken<List<Integer>>(){}.getType());
    }

    /**
     * Appends "id," only when the id is not already present, so the record grows like "12,345,"
     * and never holds duplicates.
     */
    public static void markBookRecommendClicked(int bookId) {
        if (!isBookRecommendClicked(bookId)) {
            String clickLog = getBookRecommendClickRecord() + bookId + ",";
            PrefsProvider.mainCache.putString(BOOK_RECOMMEND_CLICK_KEY, clickLog);
        }
    }

    public static String getBookRecommendClickRecord() {
        return PrefsProvider.mainCache.getString(BOOK_RECOMMEND_CLICK_KEY,"");
    }

    /**
     * A comma is prepended so that the first id is also framed by commas: the record "12,345,"
     * becomes ",12,345,". Checking 34 searches for ",34," and fails, while checking 345 finds
     * ",345,", so one id never matches part of a longer one.
     */
    public static boolean isBookRecommendClicked(int bookId) {
        String record = getBookRecommendClickRecord();
        // 记录为逗号分隔的id列表，需整段匹配
        return ("," + record).contains("," + bookId + ",");
    }

    /**
     * One response per book, keyed as BOOK_RECOMMEND followed by the book id.
     */
    public static void saveBookRecommend(BookRecommendResp resp, int bookId) {
        PrefsProvider.mainCache.putString(BOOK_RECOMMEND_KEY + bookId, new Gson().toJson(resp));
    }

    /**
     * Returns a new empty BookRecommendResp when the book has no cached response.
     */
    public static BookRecommendResp getBookRecommend(int bookId) {
        String json = PrefsProvider.mainCache.getString(BOOK_RECOMMEND_KEY + bookId);
        return TextUtils.isEmpty(json) ? new BookRecommendResp() : new Gson().fromJson(json, BookRecommendResp.class);
    }

    /**
     * Reads through getResult on either the cached response or the freshly built one that
     * getBookRecommend returns when nothing is cached.
     */
    public static List<Books.Book> getBookRecommendList(int bookId) {
        return getBookRecommend(bookId).getResult().getBook_rel_list();
    }

    /**
     * A non-zero bookId stores a per-book count, e.g. 17 under "TOTAL_VIDEO_NUM17"; bookId 0
     * stores a per-day count keyed by today's date instead. A date key contains dashes, so it
     * cannot match a book id key.
     */
    public static void saveTotalVideoNum(int bookId, int totalNum) {
        if(bookId != 0) {
            PrefsProvider.mainCache.putInt(TOTAL_VIDEO_NUM_KEY + bookId, totalNum);
        }else {
            String date = getTodayDate();
            PrefsProvider.mainCache.putInt(TOTAL_VIDEO_NUM_KEY + date, totalNum);
        }
    }

    /**
     * Must be called with the same bookId used to save; for bookId 0 the key changes when the
     * local date changes, so the previous day's count is no longer read.
     */
    public static int getTotalVideoNum(int bookId) {
        if(bookId != 0) {
            return PrefsProvider.mainCache.getInt(TOTAL_VIDEO_NUM_KEY + bookId);
        }else {
            String date = getTodayDate();
            return PrefsProvider.mainCache.getInt(TOTAL_VIDEO_NUM_KEY + date);
        }
    }

    /**
     * A new formatter is built on each call using the default locale and time zone; the pattern
     * gives a zero-padded year-month-day string joined by dashes.
     */
    private static String getTodayDate() {
        String pattern = "yyyy-MM-dd";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        return simpleDateFormat.format(new Date());
    }
}
