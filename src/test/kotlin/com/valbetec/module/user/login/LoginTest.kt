/*
 * Tests the login screen against the running backend. setUp logs out so each test starts without a
 * session. login() fills phone and password on a fresh LoginActivity and taps the button. A right
 * password leads to MainActivity, which the test then builds from the started intent to see it
 * fetch the dictionary. A wrong one leaves the user logged out and shows the server's message as a
 * toast.
 */
package com.valbetec.module.user.login

import android.content.Intent
import android.widget.Button
import android.widget.EditText
import com.valbetec.Backend
import com.valbetec.CloseScreens
import com.valbetec.R
import com.valbetec.common.DictionaryUtils
import com.valbetec.common.UserUtils
import com.valbetec.module.main.MainActivity
import com.valbetec.module.main.MainPresenter
import com.valbetec.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginTest {

    @get:Rule val screens = CloseScreens()

    @Before
    fun setUp() {
        Backend.logout()
    }

    private fun login(phone: String, password: String): LoginActivity {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // The presenter must already be set up by the time the activity is built, before any input
        // is typed.
        assertTrue(activity.presenter is LoginPresenter)
        activity.findViewById<EditText>(R.id.editPhone).setText(phone)
        activity.findViewById<EditText>(R.id.editPassword).setText(password)
        activity.findViewById<Button>(R.id.btnLogin).performClick()
        return activity
    }

    @Test
    fun logsInAgainstTheServerAndLandsOnTheMainScreen() {
        val activity = login("13800138001", "123456")
        var next: Intent? = null
        // The login answer comes back asynchronously, so the started intent is polled for instead
        // of read once.
        waitFor { next = shadowOf(activity).nextStartedActivity; next != null }

        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
        assertTrue(UserUtils.isLogin())
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast())
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        assertTrue(main.presenter is MainPresenter)
        // the main screen keeps the server's dictionary for the other screens
        waitFor { DictionaryUtils.instance.dictionary?.load != null }
    }

    @Test
    fun wrongPasswordShowsTheServersMessage() {
        login("13800138001", "654321")
        waitFor { ShadowToast.getTextOfLatestToast() == "账号或密码错误" }
        assertFalse(UserUtils.isLogin())
    }
}
