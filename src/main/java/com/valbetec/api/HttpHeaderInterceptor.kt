/*
 * Stamps each outgoing request with common identification headers and otherwise passes it on
 * unchanged. The token and device id are read again on every call, so a login or logout applies to
 * the next request.
 */
package com.valbetec.api

import com.eldevik.framework.BaseApplication
import com.valbetec.common.ConfigUtils
import com.valbetec.common.UserUtils
import java.util.UUID
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 公共请求头拦截器。
 *
 * 说明：
 * 1. 统一注入 appId、appType、deviceId、token 等公共头部；
 * 2. 将时间戳与 requestId 写入请求头。
 */
class HttpHeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        // 当前登录用户token。
        val token: String? = UserUtils.getInstance().token
        val timestamp: Long = System.currentTimeMillis()
        // A fresh UUID and millisecond timestamp are made on each intercept call, so a request
        // passing through again gets new values.
        val requestId: UUID = UUID.randomUUID()
        val instance: BaseApplication = BaseApplication.getInstance()
        val deviceId: String? = ConfigUtils.getDeviceId(instance)
        // 完成请求构造
        request = request.newBuilder().apply {
            addHeader("appId", SignUtils.appId)
            addHeader("appType", appType)
            addHeader("appVersion", "1.9.6")
            addHeader("deviceId", deviceId)
            addHeader("requestId", requestId.toString())
            addHeader("timestamp", timestamp.toString())
            addHeader("token", token)
        }.build()
        return chain.proceed(request)
    }

    companion object {
        /**
         * 固定应用类型，供服务端识别移动端来源。
         */
        const val appType: String = "android"
    }
}
