/*
 * Checks the home screen against values fetched straight from the backend for the same user: the
 * to-do badge, banner count, tab icons, the shortcuts' target screens and each bottom tab's
 * content. It also checks that a stored expired token makes home restart itself with a toast and a
 * cleared login. When that restart intent is delivered back to home, it opens the login screen and
 * finishes.
 */
package com.valbetec.module.main

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valbetec.Backend
import com.valbetec.CloseScreens
import com.valbetec.R
import com.valbetec.common.UserUtils
import com.valbetec.module.delivery.DeliveryActivity
import com.valbetec.module.inventory.InventoryListActivity
import com.valbetec.module.nav.NavigationActivity
import com.valbetec.module.put.PutActivity
import com.valbetec.module.query.QueryActivity
import com.valbetec.module.unload.UnloadListActivity
import com.valbetec.module.user.login.LoginActivity
import com.valbetec.screenshot
import com.valbetec.waitFor
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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
class MainTest {

    @get:Rule val screens = CloseScreens()

    @Test
    fun homeShowsBannerIconsToDoBadgeAndFourTabs() {
        Backend.login("13800138000")
        val api = Backend.api
        // The expected badge, banner count and web page address are fetched before home opens,
        // using the same login.
        val todos = api.todoCount().blockingFirst().body()!!.data!!
        val banners = api.bannerFindList().blockingFirst().body()!!.data!!.size
        val h5 = api.dictionaryFindAll().blockingFirst().body()!!.data!!
            .getAsJsonObject("app").getAsJsonArray("embed_h5_url")[0].asJsonObject["label"].asString
        val main = openHome().get()

        // Looks the row up again on each call, because the list may rebind its rows while loading.
        val badge = { main.findViewById<RecyclerView>(R.id.bottomRecyclerView).findViewHolderForAdapterPosition(2)!!
            .itemView.findViewById<TextView>(R.id.tvDot) }
        waitFor { badge().text == "$todos" && main.findViewById<Banner<*, *>>(R.id.banner).realCount == banners }
        assertEquals(View.VISIBLE, badge().visibility)
        val icon = { tab: Int -> main.findViewById<RecyclerView>(R.id.bottomRecyclerView).findViewHolderForAdapterPosition(tab)!!
            .itemView.findViewById<ImageView>(R.id.image).drawable.constantState }
        // Drawables are compared by `constantState`, since each `getDrawable` call returns a new
        // object.
        assertEquals(main.getDrawable(R.mipmap.ic_logistics_blue)!!.constantState, icon(0))   // the selected tab in blue
        assertEquals(main.getDrawable(R.mipmap.ic_found_grey)!!.constantState, icon(1))
        // Waits until some image inside the banner has a picture, so the screenshot shows it.
        waitFor { pictureShown(main.findViewById(R.id.banner)) }
        screenshot(main, "home-logistics")
        for ((icon, screen) in listOf(R.id.ivQuery to QueryActivity::class, R.id.ivLoading to PutActivity::class,
                R.id.ivStock to InventoryListActivity::class, R.id.ivSend to DeliveryActivity::class,
                R.id.ivUnLoading to UnloadListActivity::class, R.id.ivNav to NavigationActivity::class)) {
            main.findViewById<View>(icon).performClick()
            // `nextStartedActivity` takes each started screen off the queue, so each click is
            // checked against only the screen it started.
            assertEquals(screen.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        }

        main.tab(1)
        // Tab 1 adds a fragment tagged "1". Its view must exist before the web view can be found.
        waitFor { main.supportFragmentManager.findFragmentByTag("1")?.view != null }
        // The web view must have loaded the label of the first `embed_h5_url` entry in the
        // dictionary.
        assertEquals(h5, shadowOf(main.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        main.tab(2)
        waitFor { main.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount == todos }
        main.tab(3)
        waitFor { main.findViewById<TextView>(R.id.tvNameDesc)?.text == "13800138000" }
        screenshot(main, "home-other")
    }

    @Test
    fun aCallAnsweredTokenExpiredBringsUpTheLoginScreen() {
        UserUtils.instance.saveToken("expired-token")
        val home = Robolectric.buildActivity(MainActivity::class.java).setup()

        var again: Intent? = null
        // Home starts itself again when a call is answered with the expired token.
        waitFor { again = shadowOf(home.get()).nextStartedActivity; again != null }
        assertEquals(MainActivity::class.java.name, again!!.component!!.className)
        assertEquals("token已失效", ShadowToast.getTextOfLatestToast())
        assertFalse(UserUtils.isLogin())

        // Delivering that intent to the same home activity is what sends it on to the login
        // screen.
        home.newIntent(again)
        assertEquals(LoginActivity::class.java.name, shadowOf(home.get()).nextStartedActivity.component!!.className)
        assertTrue(home.get().isFinishing)
    }

    /**
     * Searches the whole view tree for any image view that has a drawable.
     */
    private fun pictureShown(v: View): Boolean = if (v is ViewGroup) (0 until v.childCount).any { pictureShown(v.getChildAt(it)) }
        else v is ImageView && v.drawable != null
}
