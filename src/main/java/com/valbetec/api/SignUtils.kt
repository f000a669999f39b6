package com.valbetec.api

/**
 * 请求签名配置。
 *
 * 说明：
 * 1. appId 写入公共请求头，appKey 参与签名计算；
 * 2. HttpSignInterceptor 通过 appKey 生成请求头部 sign 字段。
 */
object SignUtils {
    const val appId = "YOUR_APP_ID"

    /**
     * appKey is not sent as a header; it only enters the signed string.
     */
    const val appKey = "YOUR_APP_KEY";

}
