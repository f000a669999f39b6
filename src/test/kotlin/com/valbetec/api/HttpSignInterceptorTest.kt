/*
 * Checks the "sign" header that HttpSignInterceptor adds: an MD5 in lowercase hex over the app
 * key, the appId and token headers as "name=value" pairs joined by ";", and the body if there is
 * one, all joined by "|". Each request goes through a client whose second interceptor records the
 * request and answers 200 itself, so nothing reaches the network.
 */
package com.valbetec.api

import com.valbetec.CloseScreens
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.BigInteger
import java.security.MessageDigest

@RunWith(RobolectricTestRunner::class)
class HttpSignInterceptorTest {

    @get:Rule val screens = CloseScreens()

    /**
     * BigInteger(1, digest) reads the 16 digest bytes as a positive number, and "%032x" pads it to
     * 32 hex digits, so a digest whose first byte is 0x0a still starts "0a".
     */
    private fun md5(text: String) =
        String.format("%032x", BigInteger(1, MessageDigest.getInstance("MD5").digest(text.toByteArray())))

    /** The sign header that HttpSignInterceptor adds, as the next interceptor sees it. */
    private fun signOf(request: Request): String? {
        // Interceptors run in the order added, so this one sees the request after
        // HttpSignInterceptor has changed it; it builds its own response and never calls proceed.
        var sent: Request? = null
        OkHttpClient.Builder()
            .addInterceptor(HttpSignInterceptor())
            .addInterceptor { chain ->
                sent = chain.request()
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(null, "")).build()
            }
            .build().newCall(request).execute()
        // The !! fails the test if the recording interceptor never ran.
        return sent!!.header("sign")
    }

    /**
     * Returns a builder, not a request, so each test picks the method and body itself.
     */
    private fun request() = Request.Builder().url("http://localhost/user/login").header("appId", "a").header("token", "t")

    @Test
    fun signsAppKeyHeadersAndBody() {
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{\"phone\":\"138\"}")
        // The JSON text is signed exactly as sent, after the headers and a "|".
        assertEquals(md5("YOUR_APP_KEY|appId=a;token=t|{\"phone\":\"138\"}"), signOf(request().post(body).build()))
    }

    @Test
    fun leavesMultipartBodyAndEmptyBodyOutOfTheSign() {
        val multipart = MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("type", "1").build()
        // A multipart body and a zero-length body both leave the sign without a third "|" part.
        assertEquals(md5("YOUR_APP_KEY|appId=a;token=t"), signOf(request().post(multipart).build()))
        assertEquals(md5("YOUR_APP_KEY|appId=a;token=t"),
            signOf(request().post(RequestBody.create(null, ByteArray(0))).build()))
    }
}
