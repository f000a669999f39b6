/*
 * Signs each request by hashing a string made from the app key, the request's current headers and
 * its text body, then adds the lowercase hash as a sign header. Only headers already present when
 * this runs are covered. The sign header is added after hashing, so it never feeds its own input.
 */
package com.valbetec.api

import android.text.TextUtils
import com.eldevik.framework.util.MD5Util
import java.nio.charset.Charset
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Response
import okio.Buffer

/**
 * 请求签名拦截器。
 *
 * 说明：
 * 1. 使用 appKey + header + body 拼接后计算 MD5 作为签名；
 * 2. multipart 请求体不参与签名。
 *
 * 签名结果以小写形式写入请求头 sign 字段。
 */
class HttpSignInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val headers = request.headers()
        val body = request.body()
        // 将header拼接，进行签名
        val headerBuilder = StringBuilder()
        val size: Int = headers.size()
        // Headers are joined in stored order as name=value pairs separated by semicolons, so a=1
        // and b=2 give a=1;b=2. Reordering or adding headers changes the hash.
        for (i in 0 until size) {
            if (i > 0) {
                headerBuilder.append(";")
            }
            headerBuilder.append(headers.name(i) + "=" + headers.value(i))
        }

        // 拼接签名串并计算MD5
        val sign = StringBuilder().apply {
            append(SignUtils.appKey).append("|")
            append(headerBuilder)
            if (body != null) {
                // The body is serialized into a local buffer for hashing. For example, key K, the
                // headers above and body x produce the string K|a=1;b=2|x.
                val buffer = Buffer()
                body.writeTo(buffer)
                var charset: Charset = Charset.forName("UTF-8")
                val contentType: MediaType? = body.contentType()
                if (contentType != null) {
                    charset = contentType.charset(charset)!!
                }
                if (contentType == null || contentType.type() != "multipart") {
                    val string = buffer.readString(charset)
                    // An empty or multipart body adds nothing, not even the separating bar.
                    if (!TextUtils.isEmpty(string)) {
                        append("|").append(string)
                    }
                }
            }
        }.toString().let {
            MD5Util.MD5(it)
        }.toLowerCase();

        request = request.newBuilder()
            .addHeader("sign", sign)
            .build()
        return chain.proceed(request)
    }

    companion object {

        /**
         * 固定应用类型，供服务端识别移动端来源。
         */
        const val appType: String = "android"
    }
}
