package com.valbetec.module.user

import com.eldevik.framework.util.MD5Util
import com.google.gson.JsonObject
import com.valbetec.Backend
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.io.PrintStream
import kotlin.random.Random

/**
 * The stand-in's log (what it prints): its SMS gateway writes the codes and reset passwords there,
 * and it notes each picture code; a user of the stand-in reads them from it, and so do these tests.
 */
object ServerLog {
    private val bytes = ByteArrayOutputStream()

    init {
        val out = System.out
        System.setOut(PrintStream(object : OutputStream() {
            override fun write(b: Int) = synchronized(bytes) { out.write(b); bytes.write(b) }
            override fun write(b: ByteArray, off: Int, len: Int) = synchronized(bytes) { out.write(b, off, len); bytes.write(b, off, len) }
        }, true, "UTF-8"))
    }

    private fun last(regex: String): String =
        Regex(regex).findAll(synchronized(bytes) { bytes.toString("UTF-8") }).last().groupValues[1]

    /** The code of the latest picture captcha. */
    fun captcha() = last("\\[stub captcha] \\S+: (\\w+)")

    fun smsCode(phone: String) = last("\\[stub SMS] to $phone: 验证码 (\\d+)")

    fun newPassword(phone: String) = last("\\[stub SMS] to $phone: 您的新密码为 (\\d+)")
}

/** A phone number no one has registered yet in this run. */
fun newPhone() = "139" + Random.nextInt(10_000_000, 100_000_000)

/** Registers a company through the calls the register screens make; its admin logs in with phone/password. */
fun registerCompany(phone: String = newPhone(), password: String = "123456"): String {
    ServerLog
    val api = Backend.api
    val picture = api.commonKaptchaGet().blockingFirst().body()!!.data!!
    api.commonSmsSend(JsonObject().apply {
        addProperty("phone", phone); addProperty("kaptchaCode", ServerLog.captcha()); addProperty("kaptchaId", picture.kaptchaId)
    }).blockingFirst()
    val ticket = api.commonSmsVerify(JsonObject().apply {
        addProperty("phone", phone); addProperty("smsCode", ServerLog.smsCode(phone))
    }).blockingFirst().body()!!.data!!.ticket
    val done = api.companyRegister(JsonObject().apply {
        addProperty("ticket", ticket); addProperty("name", "测试物流$phone"); addProperty("linkman", "测试")
        addProperty("carCount", 1); addProperty("password", MD5Util.MD5(password).lowercase())
    }).blockingFirst().body()!!
    check(done.code == 0) { done.msg!! }
    return phone
}
