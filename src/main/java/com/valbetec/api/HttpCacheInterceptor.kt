/*
 * Makes requests fall back to the cache while the device is offline, then rewrites the response's
 * Cache-Control header. Network state is checked once before sending and again after the response
 * arrives. The two checks can disagree if connectivity changes during the call.
 */
package com.valbetec.api

import com.eldevik.framework.BaseApplication
import com.eldevik.framework.utils.NetworkUtils
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * HTTP缓存拦截器。
 *
 * 说明：
 * 1. 当无网络时强制使用缓存；
 * 2. 有网络时在原始响应上覆盖 Cache-Control。
 */
class HttpCacheInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        // Only the offline branch changes the request; online requests go out with whatever cache
        // directives they already carry.
        if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
            // 无网络时强制读取缓存。
            request = request.newBuilder()
                .cacheControl(CacheControl.FORCE_CACHE)
                .build()
        }
        val originalResponse = chain.proceed(request)
        return if (NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
            // 有网络时使用请求侧的缓存策略。
            val cacheControl = request.cacheControl().toString()
            originalResponse.newBuilder()
                .removeHeader("Pragma")
                .header("Cache-Control", cacheControl)
                .build()
        } else {
            // public(缓存客户端和服务端),only-if-cached(离线只走缓存),max-stale(缓存有效时间28天)
            originalResponse.newBuilder()
                .removeHeader("Pragma")
                .header("Cache-Control", "public, only-if-cached, max-stale=2419200")
                .build()
        }
    }
}
