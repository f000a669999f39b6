/*
 * Fixed values that APIManager reads: the default Retrofit base URL, the name and byte size of the
 * HTTP disk cache, and OkHttp timeouts in seconds.
 */
package com.valbetec.api

object APIConfig {

    // 正式接口地址
    const val API_URL: String = "https://api.delivery.example/"

    //缓存目录
    const val CACHE_NAME = "responses"
    //缓存大小
    const val CACHE_SIZE = 100 * 1024 * 1024
    //连接超时时间
    const val HTTP_CONNECT_TIMEOUT = 10
    //读取超时时间
    const val HTTP_READ_TIMEOUT = 10
    //写入超时时间
    const val HTTP_WRITE_TIMEOUT = 10

}
