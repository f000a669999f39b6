/*
 * Opens the main screen's second bottom tab, a WebView fragment tagged "1", and checks how it
 * loads the company page and links the page to the printer. The first test reads the URL, headers
 * and cookies given to the WebView, and fetches the same URL with OkHttp to see the page the
 * server sends. It then drives the WebView client with a same-site link and an outside link. Last,
 * it calls the page's window.Android interface directly to print a load sheet through
 * TemplateActivity into a log file. tearDown clears the printer switch so other tests run without
 * it.
 */
package com.valbetec.module.web

import android.Manifest
import android.net.Uri
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.valbetec.Backend
import com.valbetec.CloseScreens
import com.valbetec.R
import com.valbetec.common.init.SunmiPrinterManager
import com.valbetec.module.main.MainActivity
import com.valbetec.module.query.Trip
import com.valbetec.row
import com.valbetec.module.template.TemplateActivity
import com.valbetec.waitFor
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class WebTest {

    @get:Rule val screens = CloseScreens()

    @After
    fun tearDown() {
        System.clearProperty("sunmi.printer")
    }

    @Test
    fun discoverTabShowsTheCompanyPageAndItsPrintButtonPrintsALoadSheet() {
        val token = Backend.loginAsAdmin()
        val trip = Trip(8, listOf(1))
        val main = Robolectric.buildActivity(MainActivity::class.java).also {
            // Grants every permission the package info lists as requested before setup. The second
            // test leaves them ungranted and checks the request instead.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*it.get().packageManager
                .getPackageInfo("com.valbetec", 4096).requestedPermissions!!)
        }.setup().get()
        main.findViewById<RecyclerView>(R.id.bottomRecyclerView).row(1).performClick()
        var web: WebView? = null
        // The fragment is added after the tap, so the test polls until its view and WebView exist.
        waitFor { web = main.supportFragmentManager.findFragmentByTag("1")?.view?.findViewById(R.id.webView); web != null }

        // the dictionary's page, with the token as headers and cookies
        val url = shadowOf(web).lastLoadedUrl
        assertEquals("http://127.0.0.1:${Backend.server.port()}/h5", url)
        assertEquals(mapOf("appType" to "android", "token" to token), shadowOf(web).lastAdditionalHttpHeaders)
        val cookies = CookieManager.getInstance().getCookie(url)
        assertTrue(cookies, "token=$token" in cookies && "appType=android" in cookies)

        // the page as the server serves it lists the load with a button that prints it
        val page = OkHttpClient().newCall(Request.Builder().url(url).header("Cookie", cookies).build()).execute().body()!!.string()
        assertTrue(page, "${trip.loadNo}</b>" in page && "printLoad(${trip.loadId})" in page && "window.Android.print(msg)" in page)

        // a link on the company's site opens in the tab, a link to another site opens outside it, away from the bridge
        val follow = { link: String -> shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, object : WebResourceRequest {
            override fun getUrl() = Uri.parse(link); override fun isForMainFrame() = true; override fun isRedirect() = false
            override fun hasGesture() = true; override fun getMethod() = "GET"; override fun getRequestHeaders() = emptyMap<String, String>()
        }) }
        follow("$url?page=2")
        // A link under the same page URL is loaded inside the WebView.
        assertEquals("$url?page=2", shadowOf(web).lastLoadedUrl)
        follow("https://www.example.com/")
        assertEquals("$url?page=2", shadowOf(web).lastLoadedUrl)
        // An outside link leaves the WebView on its last URL and is handed to another activity by
        // its URI instead.
        assertEquals(Uri.parse("https://www.example.com/"), shadowOf(main).nextStartedActivity.data)

        // the button's message, handed to the bridge the page calls as window.Android
        val printLog = File("target/web-printer.log").apply { delete() }
        // The printer switch and its log path are set before the printer service is bound. The
        // printed text is read back from that log at the end.
        System.setProperty("sunmi.printer", "true")
        System.setProperty("sunmi.printer.log", printLog.path)
        SunmiPrinterManager.getInstance().bindService(main)
        (shadowOf(web).getJavascriptInterface("Android") as WebViewJSInterface).print("""{"type":"load","id":${trip.loadId}}""")
        val next = shadowOf(main).nextStartedActivity
        assertEquals(TemplateActivity::class.java.name, next.component!!.className)
        val template = Robolectric.buildActivity(TemplateActivity::class.java, next).setup().get()
        // The template screen finishes by itself after printing, which is the cue that the log is
        // complete.
        waitFor { template.isFinishing }
        assertTrue(printLog.readText().contains(trip.loadNo))
    }

    @Test
    fun discoverTabAsksForCoarseAndFineLocationInOneRequest() {
        Backend.loginAsAdmin()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<RecyclerView>(R.id.bottomRecyclerView).row(1).performClick()
        // No permissions are granted here, so opening the tab leads to a request that the
        // assertion inspects.
        waitFor { main.supportFragmentManager.findFragmentByTag("1")?.view != null }
        assertEquals(listOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION),
            shadowOf(main).lastRequestedPermission.requestedPermissions.toList())
    }
}
