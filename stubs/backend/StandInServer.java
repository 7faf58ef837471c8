/*
 * Stand-in for the app's backend, which cannot be had: a small HTTP server on the JDK's
 * com.sun.net.httpserver that answers the endpoints of api/BookApi in the JSON shapes of the app's
 * beans ({"code": "200", "message": ..., "result": ...}). Every answer is computed from data.json
 * (books with chapters, categories, channels, ranks, products, pay types, coupons, tasks, hot
 * words; a class-path resource beside this file) and from per-user state kept in memory (shelf,
 * history, channels, coupons, orders, points records, feedback, invites, gift codes, accounts,
 * reading time). Sign-in is a plain stand-in; billing answers unpaid: an order stays unpaid until
 * a test calls markPaid(orderId). It also serves covers (/img/), payment pages (/pay/) and a font
 * of the machine (/fonts/). Times are Unix seconds, as the app reads them, except read_time, which
 * is the app's own milliseconds.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StandInServer {

    private static final String FONT_FILE = "/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf";
    private static final long DAY = 24L * 3600 * 1000;
    private static final int HISTORY_PAGE_SIZE = 20;
    private static final int RECORD_PAGE_SIZE = 10;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Data data;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    /** Users by device id or by "platform:account". */
    private final Map<String, User> accounts = new HashMap<>();
    private final List<User> users = new ArrayList<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    /** Keyword -> times searched. */
    private final Map<String, Integer> searches = new HashMap<>();
    private int sequence;
    private HttpServer server;

    public StandInServer() {
        InputStream in = StandInServer.class.getResourceAsStream("data.json");
        if (in == null) throw new IllegalStateException("backend/data.json is not on the class path");
        data = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Data.class);
        routes();
    }

    /** Starts answering on the loopback address; port 0 takes a free port. */
    public synchronized void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /**
     * Marks an order paid and gives its user the product (coins or VIP days), using its coupon.
     * The only way an order becomes paid; for tests' own calls.
     */
    public synchronized void markPaid(String orderId) {
        Order order = orders.get(orderId);
        if (order == null) throw new IllegalArgumentException("no order " + orderId);
        if (order.paid) return;
        order.paid = true;
        User u = order.user;
        if (order.product.product_type == 3) {
            u.bookCoin += order.product.amount + order.product.gift_amount;
        } else if (order.product.product_type == 4) {
            u.vipUntil = Math.max(u.vipUntil, now()) + order.product.vip_days * DAY;
        }
        if (order.coupon != null) order.coupon.used = true;
    }

    // ---------------------------------------------------------------- endpoints

    /** One endpoint: answers the request's result, or throws ApiError for a failure code. */
    private interface Handler {
        Object handle(Req r);
    }

    private void get(String path, Handler h) {
        routes.put("GET " + path, h);
    }

    private void post(String path, Handler h) {
        routes.put("POST " + path, h);
    }

    /** The endpoints of BookApi; r.user() answers 401 without a token, r.user may be null. */
    private void routes() {
        post("api/login", this::login);
        get("api/user/info", r -> userInfo(r.user(), r));
        get("api/user/mine", r -> mine(r.user()));
        get("api/ad/info", r -> ads(r));
        post("api/invite/add", r -> addInvite(r.user(), r.str("code")));
        get("api/shelf", r -> books(r.user().shelf, r));
        post("api/shelf/add", r -> addToShelf(r.user(), book(r.num("book_id", 0)), false));
        get("api/book", r -> bookJson(book(r.num("book_id", 0)), r));
        get("api/book/all_look", r -> allLook(r.num("book_id", 0), r));
        get("api/book/similar", r -> similar(r));
        get("api/book/guess_like", r -> guessLike(r.num("book_id", 0), r.num("category_id", 0), r));
        get("api/book/recommend", r -> recommend(r));
        get("api/channel/my", r -> myChannels(r.user == null ? defaultChannels() : r.user.channels));
        post("api/task/reward", r -> claimTask(r.user(), task(r.num("task_id", 0))));
        post("api/share/reward", r -> shareReward(r.user()));
        get("api/share/img", r -> r.base + "/img/" + data.share_img + ".png");
        get("api/coupons/list", r -> page(coupons(r.user(), r.params.get("status")),
                r.num("page_index", 1), r.num("page_size", 20)));
        get("api/coupons/count", r -> map("total_number", coupons(r.user(), "1").size()));
        post("api/coupons/new", r -> newCoupons(r.user(), r.str("coupons_rel_id")));
        get("api/pay/types", r -> data.pay_types);
        get("api/products", r -> products(r.num("product_type", 0)));
        get("api/wallet", r -> wallet(r.user()));
        get("api/wallet/record", r -> walletRecords(r.user(), r.num("user_type", 1), r.num("page_index", 1),
                r.num("page_size", RECORD_PAGE_SIZE)));
        get("api/binding/list", r -> bindings(r.user()));
        post("api/binding/add", r -> bind(r.user(), r.str("w_type")));
        get("api/category", r -> categories(r.user));
        get("api/category/books", r -> categoryBooks(r.num("category_id", 0), r));
        get("api/task/list", r -> tasks(r.user()));
        get("api/rank", r -> ranks());
        get("api/rank/books", r -> rankBooks(r.num("rank_id", 0), r));
        get("api/channel/blocks", r -> blocks(r.num("channel_id", 0), r));
        post("api/channel/save", r -> saveChannels(r.user(), r.str("channel_ids")));
        get("api/book/catalog", r -> catalog(book(r.num("book_id", 0))));
        get("api/book/chapter", r -> chapter(book(r.num("book_id", 0)), r.num("chapter_id", 0), r.user));
        get("api/feedback/list", r -> feedbackList(r.user()));
        post("api/feedback/add", r -> addFeedback(r.user(), r));
        post("api/shelf/delete", r -> deleteFromShelf(r.user(), r.str("book_ids")));
        get("api/search/hot", r -> hotWords());
        get("api/search", r -> search(r.str("keyword"), r));
        post("api/gift/code", r -> giftCode(r.user(), r.str("code")));
        post("api/gift/convert", r -> convertPoints(r.user(), r.num("integral", 0)));
        post("api/sms/send", r -> sendSms(r.str("phone")));
        post("api/user/update", r -> rename(r.user(), r.str("nickname"), r));
        post("api/user/prefs", r -> savePrefs(r.user(), r.num("sex", 0)));
        post("api/vip/new_user", r -> newUserVip(r.user(), r.token));
        get("api/coin/consume_record", r -> consumeRecords(r.user(), r.num("page_index", 1)));
        get("api/coin/pay_record", r -> payRecords(r.user(), r.num("page_index", 1)));
        post("api/history/sync", r -> syncHistory(r.user(), r.body == null ? new JsonObject() : r.body.getAsJsonObject(), r));
        get("api/sys/init", r -> sysInit(r));
        post("api/stat/report", r -> report(r));
        get("api/app/version", r -> version(r));
        post("api/order/create", r -> createOrder(r.user(), r));
        get("api/order/status", r -> orderStatus(r.user(), r.str("order_id")));
    }

    // ---------------------------------------------------------------- sign-in

    /**
     * An empty form (or only device_id) signs in a device user: a known device id gets its user
     * back, otherwise a new one. platform_type 4 (phone + code), 1 WeChat or 2 QQ (open_id or
     * nickname, avatar) accepts the account it is given. Each login answers a fresh token.
     */
    private Object login(Req r) {
        String platform = r.str("platform_type");
        User u;
        if (platform.isEmpty()) {
            String device = r.str("device_id");
            u = device.isEmpty() ? null : accounts.get("device:" + device);
            if (u == null) {
                u = newUser(true, null, "书友");
                if (!device.isEmpty()) accounts.put("device:" + device, u);
            }
        } else {
            int type = r.num("platform_type", 0);
            String account;
            if (type == 4) {
                account = r.str("phone");
                if (account.isEmpty() || r.str("code").isEmpty()) throw new ApiError("400", "请输入手机号和验证码");
            } else if (type == 1 || type == 2) {
                account = r.str("open_id").isEmpty() ? r.str("nickname") : r.str("open_id");
                if (account.isEmpty()) throw new ApiError("400", "授权失败");
            } else {
                throw new ApiError("400", "不支持的登录方式");
            }
            u = accounts.get(type + ":" + account);
            if (u == null) {
                String name = type == 4 ? "书友" + account.substring(Math.max(0, account.length() - 4)) : "书友";
                u = newUser(false, type, name);
                accounts.put(type + ":" + account, u);
            }
            if (!r.str("nickname").isEmpty()) u.nickname = r.str("nickname");
            if (!r.str("avatar").isEmpty()) u.avatar = r.str("avatar");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        if (u.firstToken == null) u.firstToken = token;
        return map("token", token, "is_device", u.device ? 1 : 0, "platform_type", u.platformType);
    }

    private User newUser(boolean device, Integer platformType, String name) {
        User u = new User();
        u.number = 100001 + users.size();
        u.device = device;
        u.platformType = platformType;
        u.nickname = name + (device || platformType != 4 ? String.valueOf(u.number) : "");
        u.rmdCode = Integer.toString(u.number, 36).toUpperCase();
        u.bookCoin = data.new_user.book_coin;
        u.points = data.new_user.points;
        for (int i = data.new_user.shelf.size() - 1; i >= 0; i--) addToShelf(u, book(data.new_user.shelf.get(i)), true);
        u.channels.addAll(defaultChannels());
        for (NewCoupon c : data.new_user.coupons) giveCoupon(u, couponKind(c.coupons_id), c.valid_days, 1);
        users.add(u);
        return u;
    }

    private Object userInfo(User u, Req r) {
        return map("nickname", u.nickname, "user_number", String.valueOf(u.number),
                "avatar", u.avatar != null ? u.avatar : r.base + "/img/avatar" + u.number + ".png",
                "is_vip", vip(u) ? 1 : 0, "vip_effective_time", u.vipUntil / 1000,
                "vip_expire_time", vip(u) ? new SimpleDateFormat("yyyy-MM-dd").format(new Date(u.vipUntil)) : null,
                "rmd_code", u.rmdCode, "tips", tips(u));
    }

    private Object mine(User u) {
        return map("read_time", readSecondsToday(u) / 60, "k_coin", u.points,
                "invite_desc", "已邀请" + u.invitees.size() + "位好友，每邀请一位得" + data.invite.coin + "积分",
                "book_balance", u.bookCoin, "invite_max_number", data.invite.max_number,
                "user_invite_number", u.invitees.size(), "new_user_cashout", 0,
                "is_vip", vip(u) ? 1 : 0, "vip_effective_time", u.vipUntil / 1000);
    }

    /** Enters the code of the user who invited this one; the inviter earns points. */
    private Object addInvite(User u, String code) {
        User inviter = null;
        for (User other : users) if (other.rmdCode.equalsIgnoreCase(code)) inviter = other;
        if (inviter == null || inviter == u) throw new ApiError("400", "邀请码无效");
        if (u.invitedBy != null) throw new ApiError("400", "已填写过邀请码");
        u.invitedBy = inviter;
        inviter.invitees.add(u);
        if (inviter.invitees.size() <= data.invite.max_number) earn(inviter, "邀请好友", data.invite.coin);
        return map("rmd_code", u.rmdCode);
    }

    private Object bindings(User u) {
        List<Object> list = new ArrayList<>();
        for (String type : Arrays.asList("wx", "alipay")) {
            String name = u.bindings.get(type);
            list.add(map("w_type", type, "status", name == null ? 0 : 1, "nickname", name));
        }
        return list;
    }

    /** Binds a withdraw account (wx or alipay) under the user's nickname. */
    private Object bind(User u, String type) {
        if (!type.equals("wx") && !type.equals("alipay")) throw new ApiError("400", "不支持的账号类型");
        u.bindings.put(type, u.nickname);
        return map("w_type", type, "status", 1, "nickname", u.nickname);
    }

    // ---------------------------------------------------------------- books

    private Object books(List<Integer> ids, Req r) {
        List<Object> list = new ArrayList<>();
        for (int id : ids) list.add(bookJson(book(id), r));
        return list;
    }

    private Object bookList(List<Book> books, Req r) {
        List<Object> list = new ArrayList<>();
        for (Book b : books) list.add(bookJson(b, r));
        return list;
    }

    /** A book as Books.Book, with the user's read time, bought chapters and shelf state. */
    private Map<String, Object> bookJson(Book b, Req r) {
        User u = r.user;
        List<Object> catalog = catalog(b);
        int totalPrice = 0;
        for (int i = b.free_chapters + 1; i <= b.chapters.size(); i++) totalPrice += chapterPrice(b, i, null);
        Map<String, Object> history = u == null ? null : u.history.get(b.id);
        long readTime = history == null || history.get("read_time") == null ? 0 : ((Number) history.get("read_time")).longValue();
        Map<String, Object> m = map("book_id", b.id, "book_name", b.name, "book_cover", r.base + "/img/cover" + b.id + ".png",
                "author_name", b.author, "book_brief", b.brief, "category_name", category(b).name,
                "category_id", b.category_id, "pay_type", b.pay_type, "word_price", b.word_price,
                "total_price", totalPrice, "book_hot_num", b.free_chapters, "book_is_action", b.finished,
                "book_read_num", b.read_num, "book_word_num", words(b), "chapter_count", b.chapters.size(),
                "chapter_new_name", b.chapters.get(b.chapters.size() - 1).title,
                "chapters", new ArrayList<>(catalog.subList(0, Math.min(5, catalog.size()))), "chapter_list", gson.toJson(catalog),
                "expire_time", 0, "update_time", b.update_time, "read_time", readTime, "book_from_id", 0,
                "is_recommend", u != null && u.recommended.contains(b.id) ? 1 : 0,
                "has_new", readTime > 0 && b.update_time * 1000 > readTime ? 1 : 0,
                "book_shelf_title", b.shelf_title, "book_shelf_describe", b.shelf_describe, "book_shelf_tags", b.tags);
        if (u != null) {
            StringBuilder sets = new StringBuilder();
            for (Purchase p : u.purchases) if (p.book == b) sets.append(sets.length() == 0 ? "" : ",").append(chapterId(b, p.index));
            m.put("user_book_chapter_list", map("asset_type", 1, "chapter_sets", sets.toString()));
        }
        return m;
    }

    private Object addToShelf(User u, Book b, boolean recommended) {
        if (u.shelf.contains(b.id)) throw new ApiError("400", "已在书架中");
        u.shelf.add(0, b.id);
        if (recommended) u.recommended.add(b.id);
        return null;
    }

    /** Books readers of this one also read: the others, most read first. */
    private Object allLook(int bookId, Req r) {
        List<Book> list = sorted("read_num", 0, false);
        list.remove(book(bookId));
        return bookList(list.subList(0, Math.min(6, list.size())), r);
    }

    /** "换一换": page pn of count books like this one (same category first), going round. */
    private Object similar(Req r) {
        Book b = book(r.num("book_id", 0));
        List<Book> others = byCategoryFirst(b, b.category_id);
        int count = Math.min(Math.max(1, r.num("count", 6)), others.size());
        int start = (Math.max(1, r.num("pn", 1)) - 1) * count;
        List<Book> page = new ArrayList<>();
        for (int i = 0; i < count; i++) page.add(others.get((start + i) % others.size()));
        return bookList(page, r);
    }

    private Object guessLike(int bookId, int categoryId, Req r) {
        List<Book> list = byCategoryFirst(book(bookId), categoryId);
        return bookList(list.subList(0, Math.min(4, list.size())), r);
    }

    /** Books to offer: the most read ones not on the user's shelf, other than book_id, the preferred sex first. */
    private Object recommend(Req r) {
        List<Book> list = new ArrayList<>();
        for (Book b : sorted("read_num", 0, false)) {
            if (b.id != r.num("book_id", 0) && (r.user == null || !r.user.shelf.contains(b.id))) list.add(b);
        }
        if (r.user != null && r.user.sex != 0) list.sort(Comparator.comparingInt(b -> category(b).sex == r.user.sex ? 0 : 1));
        return map("book_rel_info", map("rule1", data.recommend_rule_seconds),
                "book_rel_list", bookList(list.subList(0, Math.min(3, list.size())), r));
    }

    private List<Book> byCategoryFirst(Book except, int categoryId) {
        List<Book> list = new ArrayList<>();
        for (Book b : sorted("read_num", 0, false)) if (b != except && b.category_id == categoryId) list.add(b);
        for (Book b : sorted("read_num", 0, false)) if (b != except && b.category_id != categoryId) list.add(b);
        return list;
    }

    /** The books of a sex (0 = all), finished ones only if asked, sorted by read_num, update_time or word_num. */
    private List<Book> sorted(String sort, int sex, boolean finishedOnly) {
        List<Book> list = new ArrayList<>();
        for (Book b : data.books) {
            if ((sex == 0 || category(b).sex == sex) && (!finishedOnly || b.finished)) list.add(b);
        }
        Comparator<Book> order = "update_time".equals(sort) ? Comparator.comparingLong(b -> b.update_time)
                : "word_num".equals(sort) ? Comparator.comparingInt(this::words)
                : Comparator.comparingInt(b -> b.read_num);
        list.sort(order.reversed());
        return list;
    }

    private Book book(int id) {
        for (Book b : data.books) if (b.id == id) return b;
        throw new ApiError("400", "书籍不存在");
    }

    private Category category(Book b) {
        for (Category c : data.categories) if (c.id == b.category_id) return c;
        throw new IllegalStateException("book " + b.id + " has no category");
    }

    private int words(Book b) {
        int n = 0;
        for (Chapter c : b.chapters) n += words(c);
        return n;
    }

    private int words(Chapter c) {
        int n = 0;
        for (String p : c.paragraphs) n += p.length();
        return n;
    }

    private int chapterId(Book b, int index) {
        return b.id * 1000 + index;
    }

    /** Coins for a locked chapter: word_price per thousand words, VIP at vip_book_discount tenths. */
    private int chapterPrice(Book b, int index, User u) {
        int price = (int) Math.ceil(words(b.chapters.get(index - 1)) * b.word_price / 1000.0);
        if (u != null && vip(u)) price = (int) Math.ceil(price * data.sys_conf.get("vip_book_discount").getAsInt() / 10.0);
        return price;
    }

    // ---------------------------------------------------------------- channels

    private List<Integer> defaultChannels() {
        List<Integer> ids = new ArrayList<>();
        for (Channel c : data.channels) if (c.is_default) ids.add(c.id);
        return ids;
    }

    private Object channels(List<Integer> ids) {
        List<Object> list = new ArrayList<>();
        for (int id : ids) {
            for (Channel c : data.channels) {
                if (c.id == id) list.add(map("channel_id", c.id, "channel_name", c.name, "sex", c.sex));
            }
        }
        return list;
    }

    // ---------------------------------------------------------------- tasks, points

    private Task task(int id) {
        for (Task t : data.tasks) if (t.task_id == id) return t;
        throw new ApiError("400", "任务不存在");
    }

    /** The key under which a claim is kept: per day for daily tasks. */
    private String taskKey(Task t) {
        return t.daily ? t.task_id + "@" + today() : String.valueOf(t.task_id);
    }

    private boolean taskDone(User u, Task t) {
        return (t.read_minutes == 0 || readSecondsToday(u) / 60 >= t.read_minutes)
                && (!t.need_phone || Integer.valueOf(4).equals(u.platformType));
    }

    /** The tasks; status 1 once claimed (today, for a daily one). */
    private Object tasks(User u) {
        List<Object> list = new ArrayList<>();
        for (Task t : data.tasks) {
            list.add(map("task_id", t.task_id, "title", t.title, "describe", t.describe, "coin", t.coin,
                    "status", u.claimed.contains(taskKey(t)) ? 1 : 0));
        }
        return list;
    }

    private Object claimTask(User u, Task t) {
        if (u.claimed.contains(taskKey(t))) throw new ApiError("400", "奖励已领取");
        if (!taskDone(u, t)) throw new ApiError("400", "任务未完成");
        u.claimed.add(taskKey(t));
        earn(u, t.title, t.coin);
        return map("coin", t.coin);
    }

    private Object shareReward(User u) {
        String key = "share@" + today();
        if (u.claimed.contains(key)) throw new ApiError("400", "今日分享奖励已领取");
        u.claimed.add(key);
        int coin = data.sys_conf.get("share_coin").getAsInt();
        earn(u, "分享应用", coin);
        return map("coin", coin);
    }

    private Object tips(User u) {
        int hasTask = 0;
        if (u != null) for (Task t : data.tasks) if (!u.claimed.contains(taskKey(t))) hasTask = 1;
        return map("has_task", hasTask);
    }

    private void earn(User u, String title, int points) {
        u.points += points;
        u.records.add(new Record(title, points, 1));
    }

    private Object wallet(User u) {
        int total = 0, today = 0;
        for (Record rec : u.records) {
            if (rec.userType != 1) continue;
            total += rec.points;
            if (rec.day.equals(today())) today += rec.points;
        }
        return map("k_coin", u.points, "total_coin", total, "today_coin", today);
    }

    /** A page of the records of one kind (1 earned, 2 spent), newest first. */
    private Object walletRecords(User u, int userType, int page, int size) {
        List<Object> all = new ArrayList<>();
        for (int i = u.records.size() - 1; i >= 0; i--) {
            Record rec = u.records.get(i);
            if (rec.userType == userType) all.add(map("title", rec.title, "created_at", rec.time / 1000, "k_coin", rec.points));
        }
        return map("list", page(all, page, size), "total_page", (all.size() + size - 1) / size);
    }

    // ---------------------------------------------------------------- coupons

    private CouponKind couponKind(int id) {
        for (CouponKind k : data.coupons) if (k.coupons_id == id) return k;
        throw new IllegalStateException("no coupon " + id);
    }

    /** Gives a coupon valid for days from now; negative days give one that has already expired. */
    private Coupon giveCoupon(User u, CouponKind kind, int days, int givingType) {
        Coupon c = new Coupon();
        c.id = ++sequence;
        c.kind = kind;
        c.givingType = givingType;
        c.end = now() + days * DAY;
        c.start = Math.min(now(), c.end - kind.valid_days * DAY);
        u.coupons.add(c);
        return c;
    }

    /** 1 unused, 3 used, 0 expired. */
    private int status(Coupon c) {
        return c.used ? 3 : c.end < now() ? 0 : 1;
    }

    private Map<String, Object> couponJson(Coupon c) {
        return map("id", c.id, "coupons_id", c.kind.coupons_id, "title", c.kind.title, "type", c.kind.type,
                "status", status(c), "price", c.kind.price, "using_price", c.kind.using_price, "time_type", 1,
                "start_time", c.start / 1000, "end_time", c.end / 1000,
                "expire_desc", "有效期至" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(c.end)),
                "detail", c.kind.detail, "giving_type", c.givingType);
    }

    /** The user's coupons of a status ("1", "3", "0"; null or empty = all), newest first. */
    private List<Object> coupons(User u, String status) {
        List<Object> list = new ArrayList<>();
        for (int i = u.coupons.size() - 1; i >= 0; i--) {
            Coupon c = u.coupons.get(i);
            if (status == null || status.isEmpty() || String.valueOf(status(c)).equals(status)) list.add(couponJson(c));
        }
        return list;
    }

    /** Hands out the coupons of a coupon set, once per user; an empty list the second time. */
    private Object newCoupons(User u, String relId) {
        List<Integer> kinds = data.coupon_sets.get(relId);
        if (kinds == null) throw new ApiError("400", "优惠券不存在");
        List<Object> given = new ArrayList<>();
        if (u.couponSets.add(relId)) {
            for (int id : kinds) given.add(couponJson(giveCoupon(u, couponKind(id), couponKind(id).valid_days, 2)));
        }
        return given;
    }

    // ---------------------------------------------------------------- products, orders

    private Object products(int productType) {
        List<Product> list = new ArrayList<>();
        for (Product p : data.products) if (productType == 0 || p.product_type == productType) list.add(p);
        return list;
    }

    /**
     * Creates an unpaid order: pay_type (recharge_type), product_id, product_type, coupons_id (the
     * user's coupon id, 0 for none). The amount is the price less the coupon, which must be unused,
     * unexpired and its using_price reached (any product, as the purchase screens offer it).
     */
    private Object createOrder(User u, Req r) {
        Product product = null;
        for (Product p : data.products) if (p.product_id == r.num("product_id", 0)) product = p;
        if (product == null || (r.num("product_type", 0) != 0 && r.num("product_type", 0) != product.product_type)) {
            throw new ApiError("400", "商品不存在");
        }
        PayType payType = null;
        for (PayType t : data.pay_types) if (t.recharge_type == r.num("pay_type", 0) && t.status == 1) payType = t;
        if (payType == null) throw new ApiError("400", "不支持的支付方式");
        Coupon coupon = null;
        int couponId = r.num("coupons_id", 0);
        if (couponId != 0) {
            for (Coupon c : u.coupons) if (c.id == couponId) coupon = c;
            if (coupon == null || status(coupon) != 1 || product.price < coupon.kind.using_price) {
                throw new ApiError("400", "优惠券不可用");
            }
        }
        Order order = new Order();
        order.id = "SO" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (++sequence);
        order.user = u;
        order.product = product;
        order.payType = payType.recharge_type;
        order.coupon = coupon;
        order.amount = Math.max(product.price - (coupon == null ? 0 : coupon.kind.price), 0);
        order.time = now();
        orders.put(order.id, order);
        return map("order_id", order.id, "pay_type", String.valueOf(order.payType),
                "payment_url", r.base + "/pay/" + order.id, "timestamp", String.valueOf(order.time / 1000));
    }

    private Object orderStatus(User u, String orderId) {
        Order order = orders.get(orderId);
        if (order == null || order.user != u) throw new ApiError("400", "订单不存在");
        return map("order_status", order.paid ? 1 : 0, "product_id", order.product.product_id,
                "product_type", order.product.product_type);
    }

    /** The payment page of an order: it says what is to be paid and that the payment is awaited. */
    private void payPage(HttpExchange ex, String orderId) throws IOException {
        Order order;
        synchronized (this) {
            order = orders.get(orderId);
        }
        if (order == null) {
            send(ex, 404, "text/plain; charset=utf-8", "订单不存在".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>订单支付</title></head><body>"
                + "<h3>订单 " + order.id + "</h3><p>" + order.product.product_name + "</p><p>金额 ¥" + order.amount + "</p>"
                + "<p>" + (order.paid ? "已支付" : "等待支付") + "</p></body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- catalog screens

    /** The categories, those of the user's preferred sex first. */
    private Object categories(User u) {
        List<Category> list = new ArrayList<>(data.categories);
        if (u != null && u.sex != 0) list.sort(Comparator.comparingInt(c -> c.sex == u.sex ? 0 : 1));
        List<Object> out = new ArrayList<>();
        for (Category c : list) out.add(map("category_id", c.id, "category_name", c.name, "sex", c.sex));
        return out;
    }

    private Object categoryBooks(int categoryId, Req r) {
        List<Book> list = new ArrayList<>();
        for (Book b : sorted("read_num", 0, false)) if (b.category_id == categoryId) list.add(b);
        return bookList(list, r);
    }

    private Object ranks() {
        List<Object> list = new ArrayList<>();
        for (Rank k : data.ranks) list.add(map("rank_id", k.id, "rank_name", k.name));
        return list;
    }

    private Object rankBooks(int rankId, Req r) {
        for (Rank k : data.ranks) if (k.id == rankId) return bookList(sorted(k.sort, 0, k.finished), r);
        throw new ApiError("400", "榜单不存在");
    }

    /** A channel's blocks: each lists its book_ids, or the first count books of its sort. */
    private Object blocks(int channelId, Req r) {
        for (Channel c : data.channels) {
            if (c.id != channelId) continue;
            List<Object> list = new ArrayList<>();
            for (Block k : c.blocks) {
                List<Book> books = new ArrayList<>();
                if (k.book_ids != null) for (int id : k.book_ids) books.add(book(id));
                else books = sorted(k.sort, k.sex, k.finished);
                list.add(map("module_name", k.title, "book_list", bookList(books.subList(0, Math.min(k.count == 0 ? books.size() : k.count, books.size())), r)));
            }
            return list;
        }
        throw new ApiError("400", "频道不存在");
    }

    private Object myChannels(List<Integer> mine) {
        List<Integer> all = new ArrayList<>();
        for (Channel c : data.channels) all.add(c.id);
        return map("my_channel", channels(mine), "all_channel", channels(all));
    }

    /** Keeps the user's channels in the order given (known ids only, at least one). */
    private Object saveChannels(User u, String ids) {
        List<Integer> chosen = new ArrayList<>();
        for (String id : ids.split(",")) {
            for (Channel c : data.channels) if (id.trim().equals(String.valueOf(c.id)) && !chosen.contains(c.id)) chosen.add(c.id);
        }
        if (chosen.isEmpty()) throw new ApiError("400", "请至少保留一个频道");
        u.channels.clear();
        u.channels.addAll(chosen);
        return myChannels(u.channels);
    }

    private Object deleteFromShelf(User u, String ids) {
        for (String id : ids.split(",")) u.shelf.removeIf(bookId -> String.valueOf(bookId).equals(id.trim()));
        return null;
    }

    /** The hot words, the most searched first. */
    private Object hotWords() {
        List<String> words = new ArrayList<>(data.hot_words);
        words.sort(Comparator.comparingInt(w -> -searches.getOrDefault(w, 0)));
        return words;
    }

    /** Books whose name or author contains the keyword, most read first. */
    private Object search(String keyword, Req r) {
        if (keyword.isEmpty()) throw new ApiError("400", "请输入关键词");
        searches.merge(keyword, 1, Integer::sum);
        List<Book> found = new ArrayList<>();
        for (Book b : sorted("read_num", 0, false)) {
            if (b.name.toLowerCase().contains(keyword.toLowerCase()) || b.author.toLowerCase().contains(keyword.toLowerCase())) found.add(b);
        }
        return bookList(found, r);
    }

    // ---------------------------------------------------------------- reader

    private List<Object> catalog(Book b) {
        List<Object> list = new ArrayList<>();
        for (int i = 1; i <= b.chapters.size(); i++) {
            list.add(map("_id", chapterId(b, i), "chapter_name", b.chapters.get(i - 1).title, "index", i, "chapter_level", 2));
        }
        return list;
    }

    /**
     * A chapter's text, if the user may read it: a free one (pay_type 0 or within book_hot_num),
     * pay_type 1 for a VIP, or one the user bought. Otherwise code 403 and no text.
     */
    private Object chapter(Book b, int chapterId, User u) {
        int index = chapterId - b.id * 1000;
        if (index < 1 || index > b.chapters.size()) throw new ApiError("400", "章节不存在");
        boolean open = b.pay_type == 0 || index <= b.free_chapters || (b.pay_type == 1 && u != null && vip(u));
        if (!open && u != null) for (Purchase p : u.purchases) if (p.book == b && p.index == index) open = true;
        if (!open) throw new ApiError("403", b.pay_type == 1 ? "本章为VIP章节，开通VIP后即可阅读" : "本章为付费章节，购买后即可阅读");
        StringBuilder text = new StringBuilder();
        for (String p : b.chapters.get(index - 1).paragraphs) text.append("\u3000\u3000").append(p).append('\n');
        return map("content", text.toString());
    }

    // ---------------------------------------------------------------- other screens

    private Object feedbackList(User u) {
        List<Object> list = new ArrayList<>();
        for (int i = u.feedback.size() - 1; i >= 0; i--) {
            Map<String, Object> f = u.feedback.get(i);
            list.add(map("content", f.get("content"), "reply", null, "create_time", f.get("create_time")));
        }
        return list;
    }

    /** Keeps a feedback: its content and whatever else was sent (book_id, chapter_id ...). */
    private Object addFeedback(User u, Req r) {
        if (r.str("content").isEmpty()) throw new ApiError("400", "请填写反馈内容");
        Map<String, Object> f = new LinkedHashMap<String, Object>(r.params);
        f.put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        u.feedback.add(f);
        return null;
    }

    /** Redeems a gift code once per user; it gives points. */
    private Object giftCode(User u, String code) {
        for (GiftCode g : data.gift_codes) {
            if (!g.code.equalsIgnoreCase(code)) continue;
            if (!u.giftCodes.add(g.code)) throw new ApiError("400", "该礼包码已兑换过");
            earn(u, "礼包码兑换", g.integral);
            return map("integral", g.integral);
        }
        throw new ApiError("400", "礼包码无效");
    }

    /** Turns points into book coins at data's coins_per_point. */
    private Object convertPoints(User u, int integral) {
        if (integral <= 0) throw new ApiError("400", "兑换数量有误");
        if (integral > u.points) throw new ApiError("400", "积分不足");
        u.points -= integral;
        u.records.add(new Record("兑换书币", integral, 2));
        u.bookCoin += integral * data.coins_per_point;
        return null;
    }

    /** The stand-in sends no message; it checks the number, and login takes any code. */
    private Object sendSms(String phone) {
        if (!phone.matches("1\\d{10}")) throw new ApiError("400", "请输入正确的手机号");
        return null;
    }

    private Object rename(User u, String nickname, Req r) {
        if (nickname.isEmpty() || nickname.length() > 16) throw new ApiError("400", "昵称需为1到16个字");
        u.nickname = nickname;
        return userInfo(u, r);
    }

    private Object savePrefs(User u, int sex) {
        if (sex != 1 && sex != 2) throw new ApiError("400", "请选择阅读偏好");
        u.sex = sex;
        return null;
    }

    /** The new user's free VIP: here VIP comes only with a paid order, so the claim is refused. */
    private Object newUserVip(User u, String token) {
        throw new ApiError("400", "活动已结束");
    }

    private Object consumeRecords(User u, int page) {
        List<Object> all = new ArrayList<>();
        for (int i = u.purchases.size() - 1; i >= 0; i--) {
            Purchase p = u.purchases.get(i);
            all.add(map("book_name", p.book.name, "chapter_name", p.book.chapters.get(p.index - 1).title, "coin", p.coin,
                    "created_at", p.time / 1000));
        }
        return map("list", page(all, page, RECORD_PAGE_SIZE), "total_page", (all.size() + RECORD_PAGE_SIZE - 1) / RECORD_PAGE_SIZE);
    }

    /** The user's coin orders, paid or not, newest first. */
    private Object payRecords(User u, int page) {
        List<Order> mine = new ArrayList<>();
        for (Order o : orders.values()) if (o.user == u && o.product.product_type == 3) mine.add(0, o);
        List<Object> all = new ArrayList<>();
        for (Order o : mine) {
            all.add(map("product_name", o.product.product_name, "price", o.amount, "coin", o.product.amount + o.product.gift_amount,
                    "order_status", o.paid ? 1 : 0, "created_at", o.time / 1000));
        }
        return map("list", page(all, page, RECORD_PAGE_SIZE), "total_page", (all.size() + RECORD_PAGE_SIZE - 1) / RECORD_PAGE_SIZE);
    }

    // ---------------------------------------------------------------- history

    /**
     * Merges the posted records (the newer read_time of a book wins; what a record leaves out is
     * filled from the catalog), drops the deleted ones, or all when alldel is 1; answers the page
     * asked for, latest read first.
     */
    private Object syncHistory(User u, JsonObject req, Req r) {
        if (req.has("alldel") && !req.get("alldel").isJsonNull() && req.get("alldel").getAsInt() == 1) u.history.clear();
        if (req.has("delete") && req.get("delete").isJsonArray()) {
            for (JsonElement e : req.getAsJsonArray("delete")) u.history.remove(e.getAsJsonObject().get("book_id").getAsInt());
        }
        if (req.has("post") && req.get("post").isJsonArray()) {
            for (JsonElement e : req.getAsJsonArray("post")) {
                JsonObject h = e.getAsJsonObject();
                int bookId = h.get("book_id").getAsInt();
                long readTime = h.has("read_time") && !h.get("read_time").isJsonNull() ? h.get("read_time").getAsLong() : now();
                Map<String, Object> old = u.history.get(bookId);
                if (old != null && ((Number) old.get("read_time")).longValue() > readTime) continue;
                Map<String, Object> rec = new LinkedHashMap<>();
                for (String key : Arrays.asList("book_id", "book_name", "cate_name", "is_recommend", "chapter_new_name",
                        "cover", "pay_type", "book_from_id")) {
                    if (h.has(key) && !h.get(key).isJsonNull()) rec.put(key, gson.fromJson(h.get(key), Object.class));
                }
                rec.put("book_id", bookId);
                rec.put("read_time", readTime);
                for (Book b : data.books) {
                    if (b.id != bookId) continue;
                    rec.putIfAbsent("book_name", b.name);
                    rec.putIfAbsent("cate_name", category(b).name);
                    rec.putIfAbsent("cover", r.base + "/img/cover" + b.id + ".png");
                    rec.putIfAbsent("pay_type", b.pay_type);
                    rec.putIfAbsent("chapter_new_name", b.chapters.get(b.chapters.size() - 1).title);
                }
                rec.putIfAbsent("is_recommend", u.recommended.contains(bookId) ? 1 : 0);
                rec.putIfAbsent("book_from_id", 0);
                u.history.remove(bookId);
                u.history.put(bookId, rec);
            }
        }
        List<Map<String, Object>> all = new ArrayList<>(u.history.values());
        all.sort((a, b) -> Long.compare(((Number) b.get("read_time")).longValue(), ((Number) a.get("read_time")).longValue()));
        int page = req.has("page") && !req.get("page").isJsonNull() ? req.get("page").getAsInt() : 1;
        return map("list", page(all, page, HISTORY_PAGE_SIZE), "page", page,
                "total_page", (all.size() + HISTORY_PAGE_SIZE - 1) / HISTORY_PAGE_SIZE);
    }

    // ---------------------------------------------------------------- start-up, stats

    /** The ads of the data file, their pictures under this server's address, as covers are. */
    private Object ads(Req r) {
        JsonObject ads = data.ads.deepCopy().getAsJsonObject();
        for (Map.Entry<String, JsonElement> pos : ads.entrySet()) {
            for (JsonElement ad : pos.getValue().getAsJsonArray()) {
                JsonObject o = ad.getAsJsonObject();
                o.addProperty("pic_url", r.base + "/" + o.get("pic_url").getAsString());
            }
        }
        return ads;
    }

    private Object sysInit(Req r) {
        return map("sys_conf", data.sys_conf, "open_status", data.open_status, "menu_list", data.menu_list,
                "tips", tips(r.user),
                "login_info", r.user == null ? null : map("is_register", r.token.equals(r.user.firstToken) ? 1 : 0));
    }

    /** Takes a usage report; a user's use_time (seconds in the app) counts as today's reading. */
    private Object report(Req r) {
        if (r.user != null && "use_time".equals(r.str("event"))) {
            r.user.readSeconds.merge(today(), Math.max(0, r.num("seconds", 0)), Integer::sum);
        }
        return null;
    }

    private Object version(Req r) {
        Map<String, Object> v = map("download_url", r.base + "/app/" + data.app_version.get("version_name").getAsString());
        for (Map.Entry<String, JsonElement> e : data.app_version.entrySet()) v.put(e.getKey(), e.getValue());
        return v;
    }

    // ---------------------------------------------------------------- serving

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if (path.startsWith("img/")) {
                send(ex, 200, "image/png", png(path.substring(4)));
            } else if (path.startsWith("fonts/")) {
                File font = new File(FONT_FILE);
                if (font.isFile()) send(ex, 200, "font/ttf", Files.readAllBytes(font.toPath()));
                else send(ex, 404, "text/plain", new byte[0]);
            } else if (path.startsWith("pay/")) {
                payPage(ex, path.substring(4));
            } else {
                Handler h = routes.get(ex.getRequestMethod() + " " + path);
                if (h == null) {
                    send(ex, 404, "application/json", gson.toJson(map("code", "404", "message", "no such endpoint"))
                            .getBytes(StandardCharsets.UTF_8));
                    return;
                }
                Map<String, Object> answer;
                synchronized (this) {
                    try {
                        Req r = new Req(ex);
                        if (r.user == null && !r.token.isEmpty() && !path.equals("api/login")) {
                            throw new ApiError("401", "登录已过期，请重新登录");
                        }
                        answer = map("code", "200", "message", "ok", "result", h.handle(r));
                    } catch (ApiError e) {
                        answer = map("code", e.code, "message", e.getMessage());
                    }
                }
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    /** A small solid PNG: a book's colour for cover<id>, otherwise a colour from the name. */
    private byte[] png(String name) throws IOException {
        int rgb = name.hashCode() & 0x7f7f7f | 0x404040;
        for (Book b : data.books) if (name.equals("cover" + b.id + ".png")) rgb = Integer.parseInt(b.color.substring(1), 16);
        int w = 90, h = 120;
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            pixels.write(0);
            for (int x = 0; x < w; x++) {
                pixels.write(rgb >> 16 & 255);
                pixels.write(rgb >> 8 & 255);
                pixels.write(rgb & 255);
            }
        }
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(zipped)) {
            pixels.writeTo(z);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream hd = new DataOutputStream(header);
        hd.writeInt(w);
        hd.writeInt(h);
        hd.write(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", zipped.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(body);
        d.writeInt(body.length);
        d.write(typeBytes);
        d.write(body);
        d.writeInt((int) crc.getValue());
    }

    // ---------------------------------------------------------------- helpers

    private static long now() {
        return System.currentTimeMillis();
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    private static boolean vip(User u) {
        return u.vipUntil > now();
    }

    private static int readSecondsToday(User u) {
        Integer s = u.readSeconds.get(today());
        return s == null ? 0 : s;
    }

    private static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(all.size(), from + size)));
    }

    /** A JSON object from key, value pairs, in order. */
    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, String> parse(String query) throws UnsupportedEncodingException {
        Map<String, String> m = new HashMap<>();
        if (query == null || query.isEmpty()) return m;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            m.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return m;
    }

    /** An answer with a failure code ("400" refused, "401" token unknown). */
    private static final class ApiError extends RuntimeException {
        final String code;

        ApiError(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A request: query and form fields, a JSON body, the address it came to and its user. */
    private final class Req {
        final Map<String, String> params = new HashMap<>();
        final String base;
        final String token;
        final User user;
        JsonElement body;

        Req(HttpExchange ex) {
            try {
                params.putAll(parse(ex.getRequestURI().getRawQuery()));
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                InputStream in = ex.getRequestBody();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
                String text = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
                String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
                if (type.contains("json") && !text.isEmpty()) body = new JsonParser().parse(text);
                else params.putAll(parse(text));
            } catch (IOException e) {
                throw new ApiError("400", "bad request");
            }
            base = "http://" + ex.getRequestHeaders().getFirst("Host");
            String t = ex.getRequestHeaders().getFirst("token");
            token = t == null ? "" : t;
            user = tokens.get(token);
        }

        String str(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        int num(String name, int fallback) {
            try {
                return Integer.parseInt(str(name));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        User user() {
            if (user == null) throw new ApiError("401", "请先登录");
            return user;
        }
    }

    // ---------------------------------------------------------------- state

    private static final class User {
        int number;
        boolean device;
        Integer platformType;
        String nickname;
        String avatar;
        String rmdCode;
        String firstToken;
        User invitedBy;
        int bookCoin;
        int points;
        long vipUntil;
        final List<User> invitees = new ArrayList<>();
        final List<Integer> shelf = new ArrayList<>();
        final Set<Integer> recommended = new HashSet<>();
        /** book_id -> History record, in the order last written. */
        final Map<Integer, Map<String, Object>> history = new LinkedHashMap<>();
        final List<Integer> channels = new ArrayList<>();
        final List<Coupon> coupons = new ArrayList<>();
        final Set<String> couponSets = new HashSet<>();
        final List<Record> records = new ArrayList<>();
        final Set<String> claimed = new HashSet<>();
        final Map<String, String> bindings = new HashMap<>();
        /** Chapters bought with coins (no endpoint buys one yet). */
        final List<Purchase> purchases = new ArrayList<>();
        final List<Map<String, Object>> feedback = new ArrayList<>();
        final Set<String> giftCodes = new HashSet<>();
        /** 0 none, 1 male, 2 female. */
        int sex;
        /** yyyyMMdd -> seconds read. */
        final Map<String, Integer> readSeconds = new HashMap<>();
    }

    private static final class Coupon {
        int id;
        CouponKind kind;
        int givingType;
        long start;
        long end;
        boolean used;
    }

    /** A points record: user_type 1 earned, 2 spent. */
    private static final class Record {
        final String title;
        final int points;
        final int userType;
        final long time = now();
        final String day = today();

        Record(String title, int points, int userType) {
            this.title = title;
            this.points = points;
            this.userType = userType;
        }
    }

    /** A chapter bought with coins. */
    private static final class Purchase {
        Book book;
        int index;
        int coin;
        long time;
    }

    private static final class Order {
        String id;
        User user;
        Product product;
        int payType;
        Coupon coupon;
        float amount;
        long time;
        boolean paid;
    }

    // ---------------------------------------------------------------- data.json

    private static final class Data {
        List<Category> categories;
        List<Book> books;
        List<Channel> channels;
        List<Rank> ranks;
        List<Product> products;
        List<PayType> pay_types;
        List<CouponKind> coupons;
        Map<String, List<Integer>> coupon_sets;
        NewUser new_user;
        List<Task> tasks;
        List<GiftCode> gift_codes;
        List<String> hot_words;
        String share_img;
        Invite invite;
        int coins_per_point;
        int recommend_rule_seconds;
        JsonObject sys_conf;
        JsonElement open_status;
        JsonElement menu_list;
        JsonElement ads;
        JsonObject app_version;
    }

    private static final class Category {
        int id;
        String name;
        /** 1 male, 2 female. */
        int sex;
    }

    private static final class Book {
        int id;
        String name;
        String author;
        int category_id;
        String color;
        String brief;
        String tags;
        /** 0 free, 1 free for VIP, 2 priced per thousand words. */
        int pay_type;
        int word_price;
        int free_chapters;
        boolean finished;
        int read_num;
        /** Unix seconds. */
        long update_time;
        String shelf_title;
        String shelf_describe;
        List<Chapter> chapters;
    }

    private static final class Chapter {
        String title;
        List<String> paragraphs;
    }

    /** A channel of the book city: its blocks list books by id or by a sort of the catalog. */
    private static final class Channel {
        int id;
        String name;
        int sex;
        boolean is_default;
        List<Block> blocks;
    }

    private static final class Block {
        String title;
        List<Integer> book_ids;
        String sort;
        int sex;
        boolean finished;
        int count;
    }

    private static final class Rank {
        int id;
        String name;
        String sort;
        boolean finished;
    }

    /** Serialised as ProductResp.ProductBean (vip_days and product_type too). */
    private static final class Product {
        int product_id;
        int product_type;
        String product_name;
        float price;
        int amount;
        int gift_amount;
        String show_type;
        int is_select;
        String coupons_price;
        String product_desc;
        int vip_days;
    }

    private static final class PayType {
        int recharge_type;
        String channel_name;
        int status;
    }

    private static final class CouponKind {
        int coupons_id;
        String title;
        int type;
        float price;
        float using_price;
        int valid_days;
        String detail;
    }

    private static final class NewUser {
        int book_coin;
        int points;
        List<Integer> shelf;
        List<NewCoupon> coupons;
    }

    private static final class NewCoupon {
        int coupons_id;
        int valid_days;
    }

    private static final class Task {
        int task_id;
        String title;
        String describe;
        int coin;
        boolean daily;
        int read_minutes;
        boolean need_phone;
    }

    private static final class GiftCode {
        String code;
        int integral;
    }

    private static final class Invite {
        int max_number;
        int coin;
    }
}
