/*
 * Exercises RegisterActivity, which serves each registration step according to the intent it is
 * built with. The steps are the phone, the codes (extra step 1 with mobile), the company form
 * (step 2 with mobile and ticket) and a done screen. The first test chains the steps through the
 * intents each screen starts, takes codes from ServerLog, and then logs in with the new password
 * to check the account and its cars. The second test builds each step straight from an extras
 * intent and checks that each bad input shows its toast and starts no next screen.
 */
package com.valbetec.module.user.register

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.valbetec.Backend
import com.valbetec.CloseScreens
import com.valbetec.R
import com.valbetec.module.user.ServerLog
import com.valbetec.module.user.login.LoginActivity
import com.valbetec.module.user.newPhone
import com.valbetec.screenshot
import com.valbetec.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RegisterTest {

    @get:Rule val screens = CloseScreens()

    @Before
    fun setUp() {
        // Touching ServerLog runs its init, which starts copying standard output. Codes printed
        // during the test can then be read back.
        ServerLog
        Backend.logout()
    }

    private fun open(intent: Intent) = Robolectric.buildActivity(RegisterActivity::class.java, intent).setup().get()

    private fun RegisterActivity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /**
     * Toasts are reset first so that a toast left by an earlier step is not taken as this step's
     * answer. The wait ends on either a started screen or a toast, and the intent is returned, or
     * null when only a toast appeared.
     */
    private fun RegisterActivity.submit(): Intent? {
        ShadowToast.reset()
        findViewById<View>(R.id.btnSubmit).performClick()
        var next: Intent? = null
        waitFor { next = shadowOf(this).nextStartedActivity; next != null || ShadowToast.shownToastCount() > 0 }
        return next
    }

    @Test
    fun registersACompanyInThreeStepsAndLogsInWithIt() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.btnRegister).performClick()
        val phone = newPhone()

        val mobile = open(shadowOf(login).nextStartedActivity)
        mobile.type(R.id.editMobile, phone)
        val codes = open(mobile.submit()!!)

        waitFor { codes.findViewById<ImageView>(R.id.ivPictureCode).drawable != null }
        codes.type(R.id.editPicture, ServerLog.captcha())
        codes.findViewById<View>(R.id.btnCode).performClick()
        waitFor { codes.findViewById<View>(R.id.tvSendHint).visibility == View.VISIBLE }
        // The hint masks the middle four digits: for 13912345678 it reads 验证码已发送至139****5678.
        assertEquals("验证码已发送至${phone.take(3)}****${phone.takeLast(4)}", codes.findViewById<TextView>(R.id.tvSendHint).text)
        screenshot(codes, "register-codes")
        codes.type(R.id.editSafety, ServerLog.smsCode(phone))
        val form = open(codes.submit()!!)

        assertEquals(phone, form.findViewById<EditText>(R.id.editPhone).text.toString())
        form.type(R.id.editName, "新星物流")
        form.type(R.id.editContact, "王五")
        form.type(R.id.editTruck, "2")
        form.type(R.id.editPass, "abc123")
        form.type(R.id.editPass2, "abc123")
        val done = open(form.submit()!!)

        assertEquals(listOf(phone, "王五", "新星物流"),
            listOf(R.id.tvPhone, R.id.tvContact, R.id.tvName).map { done.findViewById<TextView>(it).text.toString() })
        assertEquals(LoginActivity::class.java.name, done.submit()!!.component!!.className)
        Backend.login(phone, "abc123")
        val user = Backend.api.userCurrent().blockingFirst().body()!!.data!!
        assertEquals(listOf(phone, "王五"), listOf(user.account, user.name))
        // The truck count typed on the form, 2, comes back as two cars for the new company.
        assertEquals(2, Backend.api.carList().blockingFirst().body()!!.data!!.size)
    }

    @Test
    fun eachMistakeIsToldAndStopsTheStep() {
        val mobile = open(Intent())
        // The cases are an empty number, ten digits, and a number whose second digit is 0; each
        // must be refused.
        for ((typed, told) in listOf("" to "手机号码不能为空", "1380013800" to "手机号码不正确", "10800138000" to "手机号码不正确")) {
            mobile.type(R.id.editMobile, typed)
            assertNull(mobile.submit())
            // The typed value is the assertion's message, so a failure names the case that broke.
            assertEquals(typed, told, ShadowToast.getTextOfLatestToast())
        }

        val codes = open(Intent().putExtra("step", 1).putExtra("mobile", "13912345678"))
        for ((picture, sms, told) in listOf(Triple("", "1", "图形验证码不能为空"), Triple("AB12", "", "短信验证码不能为空"))) {
            codes.type(R.id.editPicture, picture)
            codes.type(R.id.editSafety, sms)
            assertNull(codes.submit())
            assertEquals(told, ShadowToast.getTextOfLatestToast())
        }

        val form = open(Intent().putExtra("step", 2).putExtra("mobile", "13912345678").putExtra("ticket", "t"))
        val filled = listOf(R.id.editName to "新星物流", R.id.editTruck to "2", R.id.editContact to "王五",
            R.id.editPass to "abc123", R.id.editPass2 to "abc123")
        val told = listOf("公司不能为空", "公司车辆不能为空", "联系人不能为空", "密码不能为空", "请确认密码")
        for (k in filled.indices) {
            // For case k every field is filled except field k, which is emptied. Only that field's
            // message can then show, whatever order the form checks in.
            filled.forEachIndexed { j, (id, text) -> form.type(id, if (j == k) "" else text) }
            assertNull(form.submit())
            assertEquals(told[k], ShadowToast.getTextOfLatestToast())
        }
        // After the loop only editPass2 is empty. Filling it with a different password leaves the
        // mismatch as the only mistake.
        form.type(R.id.editPass2, "abc124")
        assertNull(form.submit())
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast())
    }
}
