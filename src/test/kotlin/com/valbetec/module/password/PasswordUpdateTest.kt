/*
 * Tests the password change screen along two paths. One goes from the fourth tab through a
 * successful change, checked by real logins. The other runs every input mistake and checks the
 * toast each one gives. submit fills the three fields and waits for a toast. loginAnswer calls the
 * login API directly and returns its answer code, which these tests treat as 0 for success.
 */
package com.valbetec.module.password

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.eldevik.framework.util.MD5Util
import com.google.gson.JsonObject
import com.valbetec.Backend
import com.valbetec.CloseScreens
import com.valbetec.R
import com.valbetec.module.main.openHome
import com.valbetec.module.main.tab
import com.valbetec.module.main.tap
import com.valbetec.module.user.registerCompany
import com.valbetec.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PasswordUpdateTest {

    @get:Rule val screens = CloseScreens()

    /**
     * Resetting toasts before the click makes shownToastCount count only this attempt. waitFor
     * then ends as soon as this submit has answered.
     */
    private fun PasswordUpdateActivity.submit(old: String, new: String, confirm: String) {
        findViewById<EditText>(R.id.editPass1).setText(old)
        findViewById<EditText>(R.id.editPass2).setText(new)
        findViewById<EditText>(R.id.editPass3).setText(confirm)
        ShadowToast.reset()
        findViewById<View>(R.id.btnSubmit).performClick()
        waitFor { ShadowToast.shownToastCount() > 0 }
    }

    private fun loginAnswer(phone: String, password: String) = Backend.api.userLogin(JsonObject().apply {
        // The password is sent as the lower-case MD5 digest of the plain text.
        addProperty("account", phone); addProperty("password", MD5Util.MD5(password).lowercase())
    }).blockingFirst().body()!!.code

    @Test
    fun changesThePasswordFromTheOtherTabAndLogsInWithTheNewOne() {
        // A freshly registered account is changed, so the login the second test checks keeps its
        // password.
        val phone = registerCompany(password = "old123")
        Backend.login(phone, "old123")
        val main = openHome().get()
        main.tab(3)
        waitFor { main.findViewById<RecyclerView>(R.id.recyclerView) != null }
        main.findViewById<RecyclerView>(R.id.recyclerView).tap(0)

        val next = shadowOf(main).nextStartedActivity
        val screen = Robolectric.buildActivity(PasswordUpdateActivity::class.java, next).setup().get()
        screen.submit("old123", "new456", "new456")

        assertEquals("密码修改完成", ShadowToast.getTextOfLatestToast())
        assertTrue(screen.isFinishing)
        // The new password must log in with code 0, and the old one must not.
        assertEquals(0, loginAnswer(phone, "new456"))
        assertNotEquals(0, loginAnswer(phone, "old123"))
    }

    @Test
    fun eachMistakeIsToldAndTheScreenStays() {
        Backend.login("13800138000")
        val screen = Robolectric.buildActivity(PasswordUpdateActivity::class.java, Intent()).setup().get()
        for ((typed, told) in listOf(listOf("", "new456", "new456") to "旧密码不能为空",
                listOf("123456", "", "new456") to "新密码不能为空", listOf("123456", "new456", "") to "确认密码不能为空",
                listOf("123456", "new456", "new457") to "确认密码不一致", listOf("123456", "123456", "123456") to "新密码不能与旧密码相同",
                listOf("654321", "new456", "new456") to "旧密码不正确")) {
            // The same activity is reused for every case, which works because the screen stays
            // open after each error.
            screen.submit(typed[0], typed[1], typed[2])
            assertEquals(told, ShadowToast.getTextOfLatestToast())
            assertFalse(screen.isFinishing)
        }
        // The account still logs in with its original password after all the failed attempts.
        assertEquals(0, loginAnswer("13800138000", "123456"))
    }
}
