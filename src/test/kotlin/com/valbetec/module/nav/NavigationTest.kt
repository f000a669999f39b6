/*
 * Opens the navigation screen as admin and fires every toolbar menu item in turn. Any item that
 * starts an activity must start the plan screen, and that screen must set up from the intent
 * exactly as given.
 */
package com.valbetec.module.nav

import com.valbetec.Backend
import androidx.appcompat.widget.Toolbar
import com.valbetec.CloseScreens
import com.valbetec.R
import com.valbetec.module.plan.PlanActivity
import com.valbetec.module.query.Trip
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NavigationTest {

    @get:Rule val screens = CloseScreens()

    @Test
    fun toolbarOpensNoPlanWithoutItsLine() {
        Backend.loginAsAdmin()
        val nav = Robolectric.buildActivity(NavigationActivity::class.java).setup().get()
        val menu = nav.findViewById<Toolbar>(R.id.toolbar).menu
        for (i in 0 until menu.size()) {
            menu.performIdentifierAction(menu.getItem(i).itemId, 0)
            // Items that start nothing are skipped; for the others, building PlanActivity from the
            // received intent fails the test if setup throws.
            val next = shadowOf(nav).nextStartedActivity ?: continue
            assertEquals(PlanActivity::class.java.name, next.component!!.className)
            Robolectric.buildActivity(PlanActivity::class.java, next).setup()
        }
    }
}
