/*
 * Tests the home screen's fourth tab after a phone login: the logout button with its confirm
 * dialog, and the list rows that open the privacy page and the about screen. The @Before step
 * waits until the tab shows the logged-in phone, so every test starts with the tab loaded.
 */
package com.valbetec.module.other

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valbetec.Backend
import com.valbetec.CloseScreens
import com.valbetec.R
import com.valbetec.common.UserUtils
import com.valbetec.module.about.AboutActivity
import com.valbetec.module.main.MainActivity
import com.valbetec.module.main.openHome
import com.valbetec.module.main.tab
import com.valbetec.module.main.tap
import com.valbetec.module.user.login.LoginActivity
import com.valbetec.module.web.WebActivity
import com.valbetec.screenshot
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OtherTest {

    @get:Rule val screens = CloseScreens()

    private lateinit var main: MainActivity

    @Before
    fun openTheOtherTab() {
        Backend.login("13800138000")
        main = openHome().get()
        main.tab(3)
        // The tab's views and data arrive after the tab switch, so the name field is polled until
        // it shows the phone.
        waitFor { main.findViewById<TextView>(R.id.tvNameDesc)?.text == "13800138000" }
    }

    @Test
    fun logsOutAfterConfirming() {
        main.findViewById<View>(R.id.btnExit).performClick()
        // The confirm dialog is the latest one shown after the exit tap.
        val confirm = ShadowDialog.getLatestDialog()
        assertEquals("确认退出登录", confirm.findViewById<TextView>(R.id.tvMessage).text.toString())
        // Confirming must start the login screen, finish home and clear the login state, all
        // checked below.
        confirm.findViewById<View>(R.id.tvRight).performClick()

        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertTrue(main.isFinishing)
        assertFalse(UserUtils.isLogin())
    }

    @Test
    fun showsThePrivacyPolicyAndAbout() {
        val rows = main.findViewById<RecyclerView>(R.id.recyclerView)
        // Row 1 starts the web screen. Robolectric does not launch started activities, so the
        // intent is taken from home and built by hand.
        rows.tap(1)
        val privacy = Robolectric.buildActivity(WebActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertEquals("隐私协议", privacy.findViewById<TextView>(R.id.tvToolbarTitle).text)
        val url = shadowOf(privacy.findViewById<WebView>(R.id.webView)).lastLoadedUrl
        assertEquals("file:///android_asset/about/server.html", url)
        // The asset path is recovered by dropping the file URL prefix. The file is then read to
        // check that the page exists and mentions privacy.
        assertTrue(privacy.assets.open(url.removePrefix("file:///android_asset/")).reader().readText().contains("隐私"))

        rows.tap(3)
        val about = Robolectric.buildActivity(AboutActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // The expected text comes from the server's dictionary: the app object, the wdd_about
        // array, and the first entry's label. The check therefore follows whatever the backend
        // holds.
        val text = Backend.api.dictionaryFindAll().blockingFirst().body()!!.data!!
            .getAsJsonObject("app").getAsJsonArray("wdd_about")[0].asJsonObject["label"].asString
        assertEquals(listOf("关于碗多多", text), listOf(R.id.tvToolbarTitle, R.id.tvContent).map { about.findViewById<TextView>(it).text.toString() })
        screenshot(about, "about")
    }
}
