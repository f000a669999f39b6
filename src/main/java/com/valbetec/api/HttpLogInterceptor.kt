package com.valbetec.api

import android.util.Log
import java.nio.charset.Charset
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Response
import okio.Buffer

/**
 * 日志拦截器。
 *
 * 说明：
 * 1. 打印请求的方法、地址、请求头和请求体（multipart 请求体不打印）；
 * 2. 打印响应码和响应体，方便查阅请求的数据。
 *
 * The request is passed on unchanged, and the response body is peeked, so the caller still reads
 * the whole body.
 */
class HttpLogInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val requestLog = StringBuilder()
        requestLog.append(request.method()).append(" ").append(request.url()).append("\n")
        requestLog.append(request.headers())
        val body = request.body()
        if (body != null) {
            val contentType: MediaType? = body.contentType()
            if (contentType == null || contentType.type() != "multipart") {
                // The body is copied into a separate buffer; the request still sends its own body.
                val buffer = Buffer()
                body.writeTo(buffer)
                var charset: Charset = Charset.forName("UTF-8")
                if (contentType != null) {
                    charset = contentType.charset(charset)!!
                }
                requestLog.append(buffer.readString(charset))
            }
        }
        Log.d(TAG, requestLog.toString())

        val response = chain.proceed(request)
        // peekBody 复制响应体，不影响后续读取
        val responseBody = response.peekBody(Long.MAX_VALUE)
        Log.d(TAG, "${response.code()} ${response.message()} ${request.url()}\n${responseBody.string()}")
        return response
    }

    companion object {
        private const val TAG = "HttpLog"
    }
}
