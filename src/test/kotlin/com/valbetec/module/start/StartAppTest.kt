package com.valbetec.module.start

import android.os.Looper
import com.valbetec.Backend
import com.valbetec.CloseScreens
import com.valbetec.module.user.login.LoginActivity
import com.valbetec.screenshot
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/**
 * Starts the app as Android would, with the backend stand-in running and the app pointed at it: Robolectric
 * creates App from the manifest and launches the launcher activity; what the screens show is saved under
 * target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartAppTest {

    @get:Rule val screens = CloseScreens()

    @Test
    fun startScreenOpensTheLoginScreenWhenNobodyIsLoggedIn() {
        Backend.logout()
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        screenshot(start, "1-start")

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000))

        val next = shadowOf(start).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        assertTrue(start.isFinishing)
        screenshot(Robolectric.buildActivity(LoginActivity::class.java, next).setup().get(), "2-login")
    }
}
