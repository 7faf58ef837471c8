/*
 * Builds one shared Retrofit client on first use and forwards every BookApi call to its generated
 * proxy. Three calls also store a successful answer as it passes through. Requests go out on the
 * io scheduler with the stored token as a header, and answers reach the main thread before the
 * overrides or subscribers see them. Nothing is fetched or stored until a caller subscribes, and
 * each subscription sends its own request.
 */
package com.zalratec.hailiangxs.api

import com.bytedance.bdtracker.AppCacheStore
import com.bytedance.bdtracker.UserSession
import com.zalratec.hailiangxs.R
import com.zalratec.hailiangxs.XsApp
import com.zalratec.hailiangxs.bean.BaseBean
import com.zalratec.hailiangxs.bean.MultiBooksResp
import com.zalratec.hailiangxs.bean.ShareImgResp
import com.zalratec.hailiangxs.bean.UserInfoResp
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.lang.reflect.Type

/**
 * The API client: the BookApi endpoints of one Retrofit service, plus the calls that keep what
 * they get. The server address is the system property api.base.url if set, else the string
 * resource api_base_url. Calls run on the io scheduler and answer on the main thread.
 */
class ApiClient private constructor(private val service: BookApi) : BookApi by service {

    /** Keeps the shelf it gets as the app's shelf and in the cache. */
    override fun getShuJia(): Observable<MultiBooksResp> = service.getShuJia().doOnNext { resp ->
        val books = resp.result
        // An answer that fails, or has no list, leaves the stored shelf as it was, so an error
        // never empties it.
        if (BaseBean.isSuccess(resp.code) && books != null) {
            XsApp.getInstance().shuJiaList = books
            AppCacheStore.saveShujiaBooks(books)
        }
    }

    /** Keeps the user's info it gets as the session's (the Mine tab and profile screens read it). */
    override fun getUserInfo(): Observable<UserInfoResp> = service.getUserInfo().doOnNext { resp ->
        val info = resp.result
        // This runs on the main thread, because the service observable already ends in observeOn;
        // a failed or empty answer leaves the session untouched.
        if (BaseBean.isSuccess(resp.code) && info != null) UserSession.saveUserInfo(info)
    }

    /** Keeps the share picture's address for the share dialog. */
    override fun getShareImg(type: Int): Observable<ShareImgResp> = service.getShareImg(type).doOnNext { resp ->
        if (BaseBean.isSuccess(resp.code)) AppCacheStore.saveShareImg(resp.result)
    }

    /** Hands each answer to the main thread: the subscribers update views. */
    private object MainThreadCallAdapterFactory : CallAdapter.Factory() {
        private val rx = RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io())

        override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
            @Suppress("UNCHECKED_CAST")
            val adapter = rx.get(returnType, annotations, retrofit) as CallAdapter<Any, Observable<*>>? ?: return null
            return object : CallAdapter<Any, Observable<*>> {
                override fun responseType(): Type = adapter.responseType()
                /**
                 * observeOn comes after the RxJava adapter's subscribeOn(io), so the request stays
                 * on io while onNext and onError arrive on the main thread.
                 */
                override fun adapt(call: Call<Any>): Observable<*> = adapter.adapt(call).observeOn(AndroidSchedulers.mainThread())
            }
        }
    }

    companion object {
        /**
         * by lazy builds the client once, under a lock, on the first getInstance call; the base
         * address is read then, and later changes to the property are not seen.
         */
        private val client by lazy {
            // Retrofit requires the base address to end in "/"; the endpoint paths are relative,
            // so they are resolved under its path.
            val baseUrl = System.getProperty("api.base.url") ?: XsApp.getInstance().getString(R.string.api_base_url)
            // The token is read on every request, so a token saved after login applies to the next
            // call without rebuilding the client; with no token, the header is sent empty.
            val okHttp = OkHttpClient.Builder()
                .addInterceptor(Interceptor { chain ->
                    chain.proceed(chain.request().newBuilder().header("token", AppCacheStore.getUserToken() ?: "").build())
                })
                .build()
            val retrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttp)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(MainThreadCallAdapterFactory)
                .build()
            ApiClient(retrofit.create(BookApi::class.java))
        }

        @JvmStatic
        fun getInstance(): ApiClient = client
    }
}
