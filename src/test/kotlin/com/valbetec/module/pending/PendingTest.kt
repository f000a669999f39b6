package com.valbetec.module.pending

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.valbetec.Backend
import com.valbetec.CloseScreens
import com.valbetec.R
import com.valbetec.module.main.MainActivity
import com.valbetec.module.pending.detail.PendingDetailActivity
import com.valbetec.module.query.Trip
import com.valbetec.row
import com.valbetec.module.query.text
import com.valbetec.screenshot
import com.valbetec.waitFor
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PendingTest {

    @get:Rule val screens = CloseScreens()

    private fun open(tab: Int) = Robolectric.buildActivity(MainActivity::class.java).also { main ->
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*main.get().packageManager
            .getPackageInfo("com.valbetec", 4096).requestedPermissions!!)
        main.setup()
        // Index 2 is the to-do page, whose fragment is then looked up under the tag "2".
        main.get().findViewById<RecyclerView>(R.id.bottomRecyclerView).row(tab).performClick()
    }

    /** What the list holds now, read from its data: a reload may change the rows while they are looked up. */
    private fun RecyclerView.todos() = (adapter as PendingFragment.Adapter).let { if (it.isEmpty()) emptyList() else it.dataList.map { t -> t.todoContent } }

    @Test
    fun completesAToDoAndTakesItBack() {
        Backend.loginAsAdmin()
        // The to-do is fixed before opening; the loop expects it in tab 0 first.
        val todo = Backend.api.todoList(JsonObject()).blockingFirst().body()!!.data!!.first { it.status == 2 }
        val main = open(2)
        var pending: View? = null
        // The fragment's view exists only after the tab switch has run, so it is polled for.
        waitFor { pending = main.get().supportFragmentManager.findFragmentByTag("2")?.view; pending != null }
        val list = pending!!.findViewById<RecyclerView>(R.id.recyclerView)
        val tabs = pending!!.findViewById<TabLayout>(R.id.tabLayout)

        // one tab lists it; its screen completes it (or takes it back), and it moves to the other tab
        for ((from, to, action) in listOf(Triple(0, 1, "完成"), Triple(1, 0, "撤销"))) {
            tabs.getTabAt(from)!!.select()
            var row = -1
            // The list reloads and positions shift, so the row is found by content each time
            // round.
            waitFor { row = list.todos().indexOf(todo.todoContent); row >= 0 }
            list.row(row).performClick()
            val detail = Robolectric.buildActivity(PendingDetailActivity::class.java, shadowOf(main.get()).nextStartedActivity).setup().get()
            val rows = detail.findViewById<RecyclerView>(R.id.recyclerView)
            // The detail list's first row shows the to-do's car name.
            assertEquals(todo.carName, rows.text(0, R.id.tvRight))
            screenshot(detail, "pending-$from")
            // Home is paused while the detail screen is in front and resumed after it closes. It
            // thereby goes through the resume it would get on return, after which its list is
            // expected to drop the to-do.
            main.pause()
            detail.findViewById<TextView>(R.id.btnSubmit).apply { assertEquals(action, text) }.performClick()
            // The latest dialog is the confirmation, and tvRight confirms it.
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvRight).performClick()
            waitFor { detail.isFinishing }
            assertEquals("提交完成", ShadowToast.getTextOfLatestToast())
            main.resume()
            // The item must first leave the current tab, and only then does selecting the other
            // tab have to show it.
            waitFor { todo.todoContent !in list.todos() }
            tabs.getTabAt(to)!!.select()
            waitFor { todo.todoContent in list.todos() }
        }
        screenshot(main.get(), "pending")
    }
}
