/*
 * Builds one process-wide Retrofit over an OkHttp client with a disk cache, interceptors and
 * timeouts, and hands out API proxies from it through createApi. The first getInstance call
 * decides the context and isRxJava; later calls return that same instance and ignore their
 * arguments.
 */
package com.valbetec.api

import android.content.Context
import com.eldevik.framework.BaseApplication
import okhttp3.Cache
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File
import java.util.concurrent.TimeUnit

class APIManager private constructor(context: Context, isRxJava: Boolean) {

    private val retrofit: Retrofit

    /**
     * Initializers run in source order, so this is set before the init block below calls
     * getOkHttpClient; moving init above this line would hand OkHttp an unset cache.
     */
    private val cache: Cache = Cache(File(context.cacheDir, APIConfig.CACHE_NAME), APIConfig.CACHE_SIZE.toLong())

    init {
        val builder = Retrofit.Builder()
        // A system property named api.url replaces the configured address when it is set.
        builder.baseUrl(System.getProperty("api.url", APIConfig.API_URL)!!)
        builder.addConverterFactory(GsonConverterFactory.create())
        builder.client(getOkHttpClient())
        if (isRxJava) {
            // Without this adapter, calling any APIClient method fails, because no adapter can
            // produce a Flowable.
            builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        }
        retrofit = builder.build()
    }

    /**
     *  Okhttp的生成
     */
    private fun getOkHttpClient(): OkHttpClient {
        val builder: OkHttpClient.Builder = OkHttpClient.Builder();
        // Application interceptors run once per call in the order added, so logging sees the
        // request as left by the header and sign steps. The network interceptor runs closer to the
        // wire, below the cache.
        builder.addNetworkInterceptor(HttpCacheInterceptor())
        builder.addInterceptor(HttpHeaderInterceptor())//统一设置请求头
        builder.addInterceptor(HttpSignInterceptor())//签名验证
        builder.addInterceptor(HttpLogInterceptor())//打印日志，方便查阅请求的数据
        builder.connectTimeout(APIConfig.HTTP_CONNECT_TIMEOUT.toLong(), TimeUnit.SECONDS);//设置连接超时时间
        builder.readTimeout(APIConfig.HTTP_READ_TIMEOUT.toLong(), TimeUnit.SECONDS);//设置读取超时时间
        builder.writeTimeout(APIConfig.HTTP_WRITE_TIMEOUT.toLong(), TimeUnit.SECONDS);//设置写入超时时间
        builder.retryOnConnectionFailure(true);//设置请求失败重试连接
        builder.cache(cache)
        return builder.build()
    }

    /**
     * 创建代理接口的请求
     */
    fun <T> createApi(mClass: Class<T>): T {
        // Each call makes a new proxy, but all proxies share this Retrofit and its OkHttp client
        // and cache.
        return retrofit.create(mClass)
    }

    companion object {

        private var instance: APIManager? = null

        fun getInstance(): APIManager? {
            return getInstance(BaseApplication.getInstance(), true)
        }

        fun getInstance(context: Context): APIManager? {
            return getInstance(context, true)
        }

        fun getInstance(context: Context, isRxJava: Boolean): APIManager {
            if (instance == null) {
                // The second check under the lock stops two threads that both passed the first
                // check from each building an instance.
                synchronized(APIManager::class.java) {
                    if (instance == null) {
                        instance = APIManager(context, isRxJava)
                    }
                }
            }
            return instance!!
        }
    }

}
