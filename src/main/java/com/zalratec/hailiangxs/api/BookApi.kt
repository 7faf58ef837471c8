/*
 * Declares the server's endpoints for Retrofit, which turns each method into an HTTP request whose
 * path is resolved under the client's base address, and whose JSON answer Gson reads into the
 * declared response bean. Every method returns a cold RxJava 1 Observable, so nothing is sent
 * until a subscriber arrives. Form POSTs send their @Field and @FieldMap values as url-encoded
 * fields, GETs add @Query and @QueryMap values to the address, and syncHistory sends its request
 * as a JSON body. Maps must hold no null keys or values, or Retrofit throws while building the
 * request. An answer whose code is not the success code still arrives through onNext, so callers
 * check the code as well as handling onError.
 */
package com.zalratec.hailiangxs.api

import com.zalratec.hailiangxs.bean.*
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import rx.Observable

/**
 * The server's endpoints. Every call carries the user's token as header "token" and answers a
 * BaseBean whose code "200" means success (BaseBean.isSuccess).
 */
interface BookApi {

    /** Signs in; an empty map is a device login. */
    @FormUrlEncoded
    @POST("api/login")
    fun login(@FieldMap params: Map<String, String>): Observable<LoginResp>

    /**
     * Goes through ApiClient, which saves a successful non-null result to the user session on the
     * main thread; code that calls the Retrofit proxy directly gets the answer without that save.
     * Each subscription sends a fresh request, so two subscribers cause two calls and two saves.
     */
    @GET("api/user/info")
    fun getUserInfo(): Observable<UserInfoResp>

    /** Coins, points, invites, VIP state and today's reading time. */
    @GET("api/user/mine")
    fun getMineInfo(): Observable<MineResp>

    /**
     * The answer maps ad position keys to their ads, and the client stores nothing, so a caller
     * that keeps the configuration must do so itself. result is null when the answer carries none,
     * even with a success code.
     */
    @GET("api/ad/info")
    fun getAdInfo(): Observable<AdInfoResp>

    /** Enters the invite code of the user who invited this one. */
    @FormUrlEncoded
    @POST("api/invite/add")
    fun addInvite(@Field("code") code: String): Observable<AddInviteResp>

    /** The user's shelf. */
    @GET("api/shelf")
    fun getShuJia(): Observable<MultiBooksResp>

    /** A book with its detail. */
    @GET("api/book")
    fun getBookInfo(@Query("book_id") bookId: Int): Observable<BookResp>

    /** What readers of this book also read. */
    @GET("api/book/all_look")
    fun getAllLookBooks(@Query("book_id") bookId: Int, @Query("category_id") categoryId: Int?): Observable<MultiBooksResp>

    /** Similar books, a page at a time: book_id, type_id, count, pn. */
    @GET("api/book/similar")
    fun getSimilarBooks(@QueryMap params: Map<String, String>): Observable<MultiBooksResp>

    @GET("api/book/guess_like")
    fun getGuessLikeBooks(@Query("book_id") bookId: Int, @Query("category_id") categoryId: Int): Observable<MultiBooksResp>

    /** Books to recommend: type, book_id. */
    @GET("api/book/recommend")
    fun getBookRecommend(@QueryMap params: Map<String, String>): Observable<BookRecommendResp>

    /**
     * Answers the user's channels and the full channel list in one MyChannelResp; saveMyChannel
     * answers the same type, so its result can replace what this call gave without a second
     * request.
     */
    @GET("api/channel/my")
    fun getMyChannel(): Observable<MyChannelResp>

    /** Claims the reward of a task: task_id. */
    @FormUrlEncoded
    @POST("api/task/reward")
    fun getTaskReward(@FieldMap params: Map<String, String>): Observable<ShareResp>

    /** Claims the reward of sharing the app. */
    @POST("api/share/reward")
    fun getShareReward(): Observable<ShareResp>

    /** The picture to share (type 2: the app's). */
    @GET("api/share/img")
    fun getShareImg(@Query("type") type: Int): Observable<ShareImgResp>

    /** The user's coupons of a status (1 unused, 3 used, 0 expired; null = all), a page at a time. */
    @GET("api/coupons/list")
    fun getCouponsList(
        @Query("status") status: String?,
        @Query("page_index") pageIndex: String,
        @Query("page_size") pageSize: String
    ): Observable<CouponsListResp>

    /** The number of the user's unused coupons. */
    @GET("api/coupons/count")
    fun getUserCoupons(): Observable<UserCouponsResp>

    /** Hands out the new-user coupons of a coupon set. */
    @FormUrlEncoded
    @POST("api/coupons/new")
    fun getNewCoupons(@Field("coupons_rel_id") relId: String): Observable<CouponsListResp>

    /**
     * Each PayTypeBean carries a recharge_type and a status. The recharge_type values documented
     * there, 1 and 11, are the same numbers createOrder documents for pay_type.
     */
    @GET("api/pay/types")
    fun getPayTypeList(): Observable<PayTypeResp>

    /** The products of a kind: recharge_type, product_type (3 coins, 4 VIP). */
    @GET("api/products")
    fun getProductList(@QueryMap params: Map<String, String>): Observable<ProductResp>

    @get:GET("api/wallet")
    val wallet: Observable<WalletResp>

    /** A page of points records: user_type (1 earned, 2 spent), page_index. */
    @GET("api/wallet/record")
    fun getWalletRecord(@QueryMap params: Map<String, String>): Observable<WalletRecordResp>

    /** The user's withdraw accounts. */
    @get:GET("api/binding/list")
    val bindingList: Observable<BindingListResp>

    /** Sends new and deleted reading-history records and gets the server's. */
    @POST("api/history/sync")
    fun syncHistory(@Body request: HistoryRequest): Observable<HistoryResp>

    // --- main tabs, book city, detail, history ---
    /** The book categories. */
    @GET("api/category")
    fun getCategories(): Observable<BookTypeResp>

    /** The books of a category. */
    @GET("api/category/books")
    fun getCategoryBooks(@Query("category_id") categoryId: Int): Observable<MultiBooksResp>

    /** The user's welfare tasks with their rewards (claimed through getTaskReward). */
    @GET("api/task/list")
    fun getTasks(): Observable<TaskResp>

    /** The rank lists. */
    @GET("api/rank")
    fun getRanks(): Observable<CateRankResp>

    /** The books of a rank list, in rank order. */
    @GET("api/rank/books")
    fun getRankBooks(@Query("rank_id") rankId: Int): Observable<MultiBooksResp>

    /** The blocks of books of a book-city channel. */
    @GET("api/channel/blocks")
    fun getChannelBlocks(@Query("channel_id") channelId: Int): Observable<ShuChengResp>

    /** Saves the user's channels (ids in order, comma-separated); answers them as getMyChannel does. */
    @FormUrlEncoded
    @POST("api/channel/save")
    fun saveMyChannel(@Field("channel_ids") channelIds: String): Observable<MyChannelResp>

    // --- reader ---
    /** The book's whole catalog, in chapter order (index 1..n). */
    @GET("api/book/catalog")
    fun getBookCatalog(@Query("book_id") bookId: Int): Observable<BookCatalogResp>

    /** A chapter's text (chapter_id = the catalog row's _id); a chapter the user may not read answers no text. */
    @GET("api/book/chapter")
    fun getChapterContent(@Query("book_id") bookId: Int, @Query("chapter_id") chapterId: Int): Observable<ChapterContentResp>

    // --- other screens ---
    /** The user's feedback with the service's replies, newest first. */
    @GET("api/feedback/list")
    fun getFeedbackList(): Observable<FeedbackListResp>

    /** Takes books off the user's shelf: book_ids, comma-separated. */
    @FormUrlEncoded
    @POST("api/shelf/delete")
    fun deleteShuJia(@Field("book_ids") bookIds: String): Observable<BaseBean>

    /** The hot search words. */
    @GET("api/search/hot")
    fun getSearchHot(): Observable<WordsResp>

    /** The books whose name or author contains the keyword. */
    @GET("api/search")
    fun searchBooks(@Query("keyword") keyword: String): Observable<MultiBooksResp>

    /** Redeems a gift code; answers the points it gave. */
    @FormUrlEncoded
    @POST("api/gift/code")
    fun exchangeGiftCode(@Field("code") code: String): Observable<GiftCodeResp>

    /** Sends a sign-in code to the phone number. */
    @FormUrlEncoded
    @POST("api/sms/send")
    fun sendSmsCode(@Field("phone") phone: String): Observable<BaseBean>

    /** Renames the user; answers the user's profile. */
    @FormUrlEncoded
    @POST("api/user/update")
    fun updateNickname(@Field("nickname") nickname: String): Observable<UserInfoResp>

    /** Saves the user's reading preference: sex 1 male, 2 female channels. */
    @FormUrlEncoded
    @POST("api/user/prefs")
    fun saveUserPrefs(@Field("sex") sex: Int): Observable<BaseBean>

    // --- dialogs and coin records ---
    /** Sends a feedback: content, and book_id / chapter_id (0 or absent = none); other fields are kept as sent. */
    @FormUrlEncoded
    @POST("api/feedback/add")
    fun sendFeedback(@FieldMap params: Map<String, String>): Observable<BaseBean>

    /** Converts that many of the user's points into book coins. */
    @FormUrlEncoded
    @POST("api/gift/convert")
    fun convertGift(@Field("integral") integral: Int): Observable<BaseBean>

    /** Claims the free VIP of a new user (once). */
    @POST("api/vip/new_user")
    fun getNewUserVip(): Observable<BaseBean>

    /** A page of the user's coin spending (chapter purchases), newest first. */
    @GET("api/coin/consume_record")
    fun getCoinConsumeRecords(@Query("page_index") pageIndex: Int): Observable<CoinRecordResp<CoinRecordResp.ConsumeRecord>>

    /** A page of the user's recharge orders, newest first. */
    @GET("api/coin/pay_record")
    fun getCoinPayRecords(@Query("page_index") pageIndex: Int): Observable<CoinRecordResp<CoinRecordResp.PayRecord>>

    // --- pay, stats and start-up ---

    /** Creates an unpaid order: pay_type (1 WeChat, 11 Alipay), product_id, coupons_id (0 none), product_type (3 coins, 4 VIP). */
    @FormUrlEncoded
    @POST("api/order/create")
    fun createOrder(@FieldMap params: Map<String, String>): Observable<OrderResp>

    /** The state of an order (order_status 1 = paid). */
    @GET("api/order/status")
    fun getOrderStatus(@Query("order_id") orderId: String): Observable<OrderStatusResp>

    /** Binds a withdraw account (w_type "wx" or "alipay") to the user. */
    @FormUrlEncoded
    @POST("api/binding/add")
    fun bindAccount(@Field("w_type") wType: String): Observable<BindingResp>

    /** The app's start-up configuration (module switches, sys_conf, menus). */
    @GET("api/sys/init")
    fun getSysInit(): Observable<SysInitResp>

    /** One stat or exposure report: "event" plus its named values. */
    @FormUrlEncoded
    @POST("api/stat/report")
    fun reportEvent(@FieldMap params: Map<String, String>): Observable<BaseBean>

    /** Puts a book on the user's shelf. */
    @FormUrlEncoded
    @POST("api/shelf/add")
    fun addShuJia(@Field("book_id") bookId: Int, @Field("source") source: String): Observable<BaseBean>

    /** The latest app version. */
    @GET("api/app/version")
    fun checkUpdate(): Observable<UpdateResp>

    companion object {
        /** The one client (ApiClient), which also keeps what some calls get. */
        @JvmStatic
        fun getInstance(): BookApi = ApiClient.getInstance()
    }
}
