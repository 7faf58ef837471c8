package com.zalratec.hailiangxs;

/**
 * 事件标签常量类
 */
public class EventLabels {
    
    // ======================== 页面标签 ========================
    
    /** 开屏页 */
    public static final String SPLASH_PAGE = "开屏页";
    
    /** 选择男女 */
    public static final String CHOOSE_GENDER = "选择男女";
    
    /** 选择男 */
    public static final String CHOOSE_MALE = "选择男";
    
    /** 选择女 */
    public static final String CHOOSE_FEMALE = "选择女";
    
    /** 跳过 */
    public static final String SKIP = "跳过";
    
    // ======================== 底部Tab标签 ========================
    
    /** 底部Tab */
    public static final String BOTTOM_TAB = "底部Tab";
    
    /** 书城 */
    public static final String BOOK_CITY = "书城";
    
    /** 书架 */
    public static final String BOOKSHELF = "书架";
    
    /** 福利 */
    public static final String WELFARE = "福利";
    
    /** 我的 */
    public static final String MINE_TAB = "我的";
    
    /** 分类 */
    public static final String CATEGORY = "分类";
    
    /** 排行 */
    public static final String RANKING = "排行";
    
    // ======================== 首页标签 ========================
    
    /** 首页 */
    public static final String HOME_PAGE = "首页";
    
    /** 书架页 */
    public static final String BOOKSHELF_PAGE = "书架页";
    
    /** 书架搜索 */
    public static final String BOOKSHELF_SEARCH = "书架搜索";
    
    /** 书架搜索按钮 */
    public static final String BOOKSHELF_SEARCH_BUTTON = "书架搜索按钮";
    
    /** 书架更多 */
    public static final String BOOKSHELF_MORE = "书架更多";
    
    /** 签到 */
    public static final String CHECK_IN = "签到";
    
    /** 推荐点击 */
    public static final String RECOMMEND_CLICK = "推荐点击";
    
    /** 点击书架书籍 */
    public static final String BOOKSHELF_BOOK_CLICK = "点击书架书籍";
    
    /** 封面模式 */
    public static final String COVER_MODE = "封面模式";

    /** 列表模式 */
    public static final String LIST_MODE = "列表模式";

    /** 书架-书架书籍排行 */
    public static final String BOOKSHELF_BOOK_RANKING = "书架-书架书籍排行";

    /** 书架-推荐书籍排行 */
    public static final String BOOKSHELF_RECOMMEND_RANKING = "书架-推荐书籍排行";

    /** 书架-加入书架书籍排行 */
    public static final String BOOKSHELF_ADD_RANKING = "书架-加入书架书籍排行";

    /** 书架-移除书架书籍排行 */
    public static final String BOOKSHELF_REMOVE_RANKING = "书架-移除书架书籍排行";

    /** 书架阅读历史 */
    public static final String BOOKSHELF_READ_HISTORY = "书架阅读历史";


    // ======================== 搜索页标签 ========================

    /** 搜索页 */
    public static final String SEARCH_PAGE = "搜索页";

    /** 搜索-关键词 */
    public static final String SEARCH_KEYWORD = "搜索-关键词";

    /** 搜索-无结果 */
    public static final String SEARCH_NO_RESULT = "搜索-无结果";

    /** 搜索-首条无精确命中 */
    public static final String SEARCH_FIRST_NO_EXACT_MATCH = "搜索-首条无精确命中";

    /** 搜索-热门搜索书籍排行 */
    public static final String SEARCH_HOT_BOOK_RANKING = "搜索-热门搜索书籍排行";

    /** 搜索-直接搜索排行 */
    public static final String SEARCH_DIRECT_RANKING = "搜索-直接搜索排行";

    // ======================== 书城页标签 ========================
    
    /** 书城页 */
    public static final String BOOK_CITY_PAGE = "书城页";
    
    /** 书城搜索 */
    public static final String BOOK_CITY_SEARCH = "书城搜索";
    
    /** 书城搜索按钮 */
    public static final String BOOK_CITY_SEARCH_BUTTON = "书城搜索按钮";
    
    /** 返回顶部 */
    public static final String BACK_TO_TOP = "返回顶部";
    
    /** 编辑频道 */
    public static final String EDIT_CHANNEL = "编辑频道";
    
    /** 书城-编辑频道-添加 */
    public static final String BOOK_CITY_CHANNEL_ADD = "书城-编辑频道-添加";
    
    /** 书城-编辑频道-移除 */
    public static final String BOOK_CITY_CHANNEL_REMOVE = "书城-编辑频道-移除";
    
    /** 书城-频道 */
    public static final String BOOK_CITY_CHANNEL = "书城-频道";
    
    /** 书城-频道-各栏目点击 */
    public static final String BOOK_CITY_CHANNEL_ITEM_CLICK = "书城-频道-各栏目点击";
    
    /** 书城-频道-栏目各书籍点击 */
    public static final String BOOK_CITY_CHANNEL_COLUMN_CLICK = "书城-频道-栏目各书籍点击";
    
    // ======================== 分类页标签 ========================
    
    /** 分类页 */
    public static final String CATEGORY_PAGE = "分类页";
    
    /** 男生 */
    public static final String MALE_CATEGORY = "男生";
    
    /** 女生 */
    public static final String FEMALE_CATEGORY = "女生";
    
    /** 分类-男生各分类点击 */
    public static final String CATEGORY_MALE_CLICK = "分类-男生各分类点击";
    
    /** 分类-女生各分类点击 */
    public static final String CATEGORY_FEMALE_CLICK = "分类-女生各分类点击";
    
    // ======================== 排行页标签 ========================
    
    /** 排行页 */
    public static final String RANKING_PAGE = "排行页";
    
    /** 男生 */
    public static final String MALE_RANKING = "男生";
    
    /** 女生 */
    public static final String FEMALE_RANKING = "女生";
    
    // ======================== 我的页标签 ========================
    
    /** 我的页 */
    public static final String MINE_PAGE = "我的页";
    
    /** 个人信息点击 */
    public static final String PERSONAL_INFO_CLICK = "个人信息点击";
    
    /** 登录点击 */
    public static final String LOGIN_CLICK = "登录点击";
    
    /** 手机号登录 */
    public static final String PHONE_LOGIN = "手机号登录";
    
    /** QQ登录 */
    public static final String QQ_LOGIN = "QQ登录";
    
    /** 微信登录 */
    public static final String WECHAT_LOGIN = "微信登录";
    
    /** 积分商城点击 */
    public static final String POINTS_MALL_CLICK = "积分商城点击";
    
    /** 阅读历史点击 */
    public static final String READ_HISTORY_CLICK = "阅读历史点击";
    
    /** 分享点击 */
    public static final String SHARE_CLICK = "分享点击";
    
    /** 微信分享 */
    public static final String WECHAT_SHARE = "微信分享";
    
    /** 朋友圈分享 */
    public static final String MOMENTS_SHARE = "朋友圈分享";
    
    /** QQ分享 */
    public static final String QQ_SHARE = "QQ分享";
    
    /** QQ空间分享 */
    public static final String QZONE_SHARE = "QQ空间分享";
    
    /** 意见反馈点击 */
    public static final String FEEDBACK_CLICK = "意见反馈点击";
    
    /** 写反馈点击 */
    public static final String WRITE_FEEDBACK_CLICK = "写反馈点击";
    
    /** 联系客服点击 */
    public static final String CONTACT_SERVICE_CLICK = "联系客服点击";
    
    /** 设置点击 */
    public static final String SETTINGS_CLICK = "设置点击";
    
    // ======================== 礼包码标签 ========================
    
    /** 礼包码-兑换 */
    public static final String GIFT_CODE_REDEEM = "礼包码-兑换";
    
    /** 礼包码 */
    public static final String GIFT_CODE = "礼包码";
    
    /** 签到 */
    public static final String SIGN_IN = "签到";
    
    /** 偏好女 */
    public static final String PREFER_FEMALE = "偏好女";
    
    /** 偏好男 */
    public static final String PREFER_MALE = "偏好男";
    
    // ======================== 书籍详情页标签 ========================
    
    /** 书籍详情页 */
    public static final String BOOK_DETAIL_PAGE = "书籍详情页";
    
    /** 猜你喜欢曝光 */
    public static final String GUESS_LIKE_EXPOSURE = "猜你喜欢曝光";
    
    /** 猜你喜欢点击 */
    public static final String GUESS_LIKE_CLICK = "猜你喜欢点击";
    
    /** 猜你喜欢换一换 */
    public static final String GUESS_LIKE_SWAP = "猜你喜欢换一换";
    
    /** 大家都在看曝光 */
    public static final String EVERYONE_WATCHING_EXPOSURE = "大家都在看曝光";
    
    /** 大家都在看点击 */
    public static final String EVERYONE_WATCHING_CLICK = "大家都在看点击";
    
    /** 大家都在看换一换 */
    public static final String EVERYONE_WATCHING_SWAP = "大家都在看换一换";
    
    /** 书籍分享 */
    public static final String BOOK_SHARE = "书籍分享";
    
    // ======================== 阅读页标签 ========================
    
    /** 阅读页 */
    public static final String READING_PAGE = "阅读页";
    
    /** 添加书签 */
    public static final String ADD_BOOKMARK = "添加书签";
    
    /** 移除书签 */
    public static final String REMOVE_BOOKMARK = "移除书签";
    
    /** 返回上一级 */
    public static final String GO_BACK = "返回上一级";
    
    /** 更多 */
    public static final String MORE = "更多";
    
    /** 听书 */
    public static final String LISTEN_BOOK_LABEL = "听书";
    
    /** 阅读-功能-缓存 */
    public static final String READING_FUNCTION_CACHE = "阅读-功能-缓存";
    
    /** 设置 */
    public static final String SETTINGS = "设置";
    
    /** 刷新 */
    public static final String REFRESH = "刷新";
    
    /** 目录 */
    public static final String CATALOG = "目录";
    
    /** 报错 */
    public static final String ERROR_REPORT = "报错";
    
    /** 更多设置 */
    public static final String MORE_SETTINGS = "更多设置";
    
    /** 阅读积分 */
    public static final String READING_POINTS = "阅读积分";
    
    /** 日间模式 */
    public static final String DAY_MODE = "日间模式";
    
    /** 夜间模式 */
    public static final String NIGHT_MODE = "夜间模式";
    
    /** 翻页效果报纸 */
    public static final String PAGE_TURN_PAPER = "翻页效果报纸";
    
    /** 翻页效果仿真 */
    public static final String PAGE_TURN_SIMULATION = "翻页效果仿真";
    
    /** 翻页效果滚屏 */
    public static final String PAGE_TURN_SCROLL = "翻页效果滚屏";
    
    /** 翻页效果上下 */
    public static final String PAGE_TURN_VERTICAL = "翻页效果上下";
    
    /** 翻页效果无 */
    public static final String PAGE_TURN_NONE = "翻页效果无";
    
    /** 阅读页-功能-缓存-缓存50章书籍排行 */
    public static final String READING_CACHE_50_RANKING = "阅读页-功能-缓存-缓存50章书籍排行";
    
    /** 阅读页-功能-缓存-缓存100章书籍排行 */
    public static final String READING_CACHE_100_RANKING = "阅读页-功能-缓存-缓存100章书籍排行";

    
    /** 阅读页排行 */
    public static final String READING_PAGE_RANKING = "阅读页排行";
    
    /** 书籍详情页排行 */
    public static final String BOOK_DETAIL_RANKING = "书籍详情页排行";
    
    // ======================== 通用标签 ========================
    
    /** 男生 */
    public static final String MALE_GENDER = "男生";
    
    /** 女生 */
    public static final String FEMALE_GENDER = "女生";
    
    /** 视频广告 */
    public static final String VIDEO_AD = "视频广告";
    
    /** 进入后台 */
    public static final String ENTER_BACKGROUND = "进入后台";
    
    /** 正常退出 */
    public static final String NORMAL_EXIT = "正常退出";
    
    /** 优惠券列表页面 */
    public static final String COUPON_LIST_PAGE = "优惠券列表页面";
    
    /** 充值书币 */
    public static final String RECHARGE_COINS = "充值书币";
    
    /** 会员权益 */
    public static final String MEMBER_BENEFITS = "会员权益";

    /** 摇一摇 **/
    public static final String SHAKE = "摇一摇";
}
