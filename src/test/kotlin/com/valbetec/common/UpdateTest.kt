/*
 * Drives the app-update flow from the home screen against the backend server. The stub.version
 * system property sets the version the server announces, and it is cleared after each test. The
 * first test follows a newer version through the install-permission screen, the update dialog, the
 * download and the install intent, comparing the saved file with the served bytes. The second
 * checks that the current version gets a toast and no dialog, and that the dialog's first button
 * only closes it.
 */
package com.valbetec.common

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.valbetec.Backend
import com.valbetec.CloseScreens
import com.valbetec.R
import com.valbetec.bean.Version
import com.valbetec.module.about.AndroidOPermissionActivity
import com.valbetec.module.main.openHome
import com.valbetec.module.main.tab
import com.valbetec.module.main.tap
import com.valbetec.waitFor
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class UpdateTest {

    @get:Rule val screens = CloseScreens()

    /** The update dialog on screen, if any. */
    private fun updateDialog(): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.tv_funFunction_title) != null }

    @After
    fun unpublish() {
        // Cleared so the home screens of later tests hear of no newer version.
        System.clearProperty("stub.version")
    }

    @Test
    fun installsTheNewerVersionTheServerAnnouncesWhenHomeOpens() {
        // The install URI goes through FileProvider, whose static cache would otherwise hold the
        // previous test's folders.
        Backend.forgetFileProviderRoots()
        System.setProperty("stub.version", """{"versionCode":"197","versionName":"1.9.7","remark":"<p>修复<b>若干</b>问题</p>"}""")
        Backend.login("13800138000")
        val main = openHome().get()

        var next: Intent? = null
        // Robolectric only records started activities, so the test polls for the next one and
        // builds it itself.
        waitFor { next = shadowOf(main).nextStartedActivity; next != null }
        val ask = Robolectric.buildActivity(AndroidOPermissionActivity::class.java, next).setup().get()
        assertEquals(Manifest.permission.REQUEST_INSTALL_PACKAGES, shadowOf(ask).lastRequestedPermission.requestedPermissions.single())
        // Granting the install permission finishes the permission screen, after which the update
        // dialog is shown.
        ask.onRequestPermissionsResult(1, arrayOf(Manifest.permission.REQUEST_INSTALL_PACKAGES), intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertTrue(ask.isFinishing)

        val dialog = updateDialog()!!
        // The remark's HTML tags are stripped, leaving only its text.
        assertEquals(listOf("新版本:1.9.7", "修复若干问题"),
            listOf(R.id.tv_funFunction_title, R.id.tv_content).map { dialog.findViewById<TextView>(it).text.toString().trim() })
        // The second button starts the download and closes the dialog.
        dialog.findViewById<View>(R.id.btn_second_btn).performClick()
        assertFalse(dialog.isShowing)

        var install: Intent? = null
        waitFor { install = shadowOf(main).nextStartedActivity; install != null }
        assertEquals(Intent.ACTION_VIEW, install!!.action)
        assertEquals("application/vnd.android.package-archive", install!!.type)
        // The install intent points at the APK through the content URI that FileProvider gives for
        // the external storage path.
        assertEquals("content://wandd/wandd/app-release.apk", install!!.data.toString())
        val url = Backend.api.appGetVersion(JsonObject()).blockingFirst().body()!!.data!!.url
        // The saved APK must match, byte for byte, what the server serves at the announced URL.
        assertArrayEquals(URL(url).readBytes(), File(Environment.getExternalStorageDirectory(), "wandd/app-release.apk").readBytes())
    }

    @Test
    fun onlyAHigherVersionCodeIsOffered() {
        Backend.login("13800138000")
        val main = openHome().get()
        main.tab(3)
        waitFor { main.findViewById<RecyclerView>(R.id.recyclerView) != null }
        val others = main.findViewById<RecyclerView>(R.id.recyclerView)
        // Opens the version check from the fourth tab's list; the click right after it fires a
        // second check while the first is still running.
        others.tap(2)
        others.findViewHolderForAdapterPosition(2)!!.itemView.performClick()   // tapped twice quickly
        waitFor { ShadowToast.getTextOfLatestToast() == "当前已是最新版本" }
        assertNull(updateDialog())
        // the loading indicator both taps asked for is gone with the answer
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing && it.findViewById<View>(R.id.dialog_loading_view) != null })

        val versions = VersionUtils(main)
        // A version code of "1000" is offered directly, without the server.
        versions.showVersionAlertDialog(Version("1000", "10.0.0", "", 0, "http://127.0.0.1/none.apk"))
        val later = updateDialog()!!
        later.findViewById<View>(R.id.btn_first_btn).performClick()
        assertFalse(later.isShowing)
        // The first button closes the dialog and leaves the home screen open.
        assertFalse(main.isFinishing)
    }
}
