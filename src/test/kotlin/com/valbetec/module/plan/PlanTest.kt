/*
 * Tests the route plan screen for a line. The first test copies another day's route, removes and
 * adds restaurants, reorders them by drag and saves, then checks that the trip's stop list follows
 * the saved order. The second test checks the refusals for a day with no deliveries and for an
 * empty plan. setUp logs in as admin and makes the io scheduler run work in place, and tearDown
 * restores RxJava. operate opens the operate popup and picks one of its two items. pickDay and
 * drag reach the calendar's listener and the list's touch handling the way a user would.
 */
package com.valbetec.module.plan

import com.valbetec.Backend
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.CalendarView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.valbetec.CloseScreens
import com.valbetec.R
import com.valbetec.bean.Sample
import com.valbetec.module.nav.NavigationActivity
import com.valbetec.module.nav.restaurant.NavRestaurantActivity
import com.valbetec.module.query.Trip
import com.valbetec.row
import com.valbetec.module.query.text
import com.valbetec.screenshot
import com.valbetec.waitFor
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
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
import java.time.Duration
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PlanTest {

    @get:Rule val screens = CloseScreens()

    @Before
    fun setUp() {
        Backend.loginAsAdmin()
        // each call runs when the screen makes it, so answers arrive in the order the user asked
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun tearDown() = RxJavaPlugins.reset()

    /**
     * Reads each row's name by adapter position, in list order.
     */
    private fun names(list: RecyclerView) = (0 until list.adapter!!.itemCount).map { list.text(it, R.id.tvName) }

    private fun operate(plan: PlanActivity, item: Int) {
        plan.findViewById<View>(R.id.tvOperate).performClick()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
            .findViewById<View>(if (item == 0) R.id.text1 else R.id.text2).performClick()
        // Idling the main looper runs the posted work, so the chosen dialog is attached before its
        // tag is looked up.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun plansALineFromAPastDayEditsItAndTheTripFollowsIt() {
        // This trip makes today's delivery that the copy step finds, and its loadId opens the stop
        // list at the end.
        val trip = Trip(8, listOf(2))
        val nav = Robolectric.buildActivity(NavigationActivity::class.java).setup().get()
        val lines = nav.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { lines.adapter!!.itemCount > 0 }
        // The line's row is found by its name, not by position.
        val row = (0 until lines.adapter!!.itemCount).first { lines.text(it, R.id.text1) == "三号线（新天地）" }
        lines.row(row).findViewById<View>(R.id.tvPlan).performClick()
        val plan = Robolectric.buildActivity(PlanActivity::class.java, shadowOf(nav).nextStartedActivity).setup().get()
        assertEquals("三号线（新天地）", plan.findViewById<TextView>(R.id.tvName).text)
        val list = plan.findViewById<RecyclerView>(R.id.recyclerView)

        // copy the route of a day (today: the trip above delivered to 弄堂咖啡)
        operate(plan, 1)
        val picker = plan.supportFragmentManager.findFragmentByTag("time") as DialogFragment
        pickDay(picker.requireView().findViewById(R.id.calendarView), LocalDate.now())
        picker.requireView().findViewById<View>(R.id.tvSubmit).performClick()
        waitFor { "弄堂咖啡" in names(list) }

        // remove it, then add it back with another restaurant: both go to the end
        list.row(names(list).indexOf("弄堂咖啡")).findViewById<View>(R.id.ivDelete).performClick()
        // Confirming in the dialog removes the row at once, as the next line checks.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvRight).performClick()
        assertTrue("弄堂咖啡" !in names(list))
        operate(plan, 0)
        val dialog = plan.supportFragmentManager.findFragmentByTag("restaurant") as DialogFragment
        val choices = dialog.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Two restaurants are ticked in the picker, and the plan appends them in this order.
        for (name in listOf("[N] 弄堂咖啡", "[X] 新开面馆")) {
            choices.row((0 until choices.adapter!!.itemCount).first { choices.text(it, R.id.tvName) == name }).performClick()
        }
        dialog.requireView().findViewById<View>(R.id.btnSubmit).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // n is the row count after adding. It gives the drag positions and the count the stop list
        // must reach.
        val n = list.adapter!!.itemCount
        assertEquals(listOf("[N] 弄堂咖啡", "[X] 新开面馆"), names(list).takeLast(2))

        // drag the row before the last below it
        drag(list, n - 2, n - 1)
        val planned = names(list)
        // After the drag the last two rows have swapped.
        assertEquals(listOf("[X] 新开面馆", "[N] 弄堂咖啡"), planned.takeLast(2))
        screenshot(plan, "plan")

        plan.findViewById<View>(R.id.btnSubmit).performClick()
        waitFor { plan.isFinishing }
        // Saving finishes the plan screen and shows the success toast.
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())

        // the trip's stop list follows the plan, in its order
        val stops = Robolectric.buildActivity(NavRestaurantActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), NavRestaurantActivity::class.java)
                .putExtra("lineId", 3).putExtra("loadId", trip.loadId)).setup().get()
        // The stop screen is opened directly with line id 3 and the trip's load id, and must list
        // all n planned restaurants.
        val stopList = stops.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { stopList.adapter!!.itemCount == n }
        // Plan names carry a bracketed prefix that the stop list does not show, so the prefix is
        // stripped before comparing.
        assertEquals(planned.map { it!!.removePrefix("[N] ").removePrefix("[X] ") }, (0 until n).map { stopList.text(it, R.id.text1) })
        // The last stop is the one the trip already delivered to, so it shows the change label.
        assertEquals("配送改单", stopList.text(n - 1, R.id.tvRight2))
        screenshot(stops, "plan-stops")
    }

    @Test
    fun aDayWithoutDeliveriesOrAnEmptyPlanIsRefusedWithAMessage() {
        // This screen is opened with a line sample in the intent, without going through the
        // navigation screen.
        val plan = Robolectric.buildActivity(PlanActivity::class.java, Intent(RuntimeEnvironment.getApplication(), PlanActivity::class.java)
            .putExtra("line", Sample(3, "三号线（新天地）"))).setup().get()
        val list = plan.findViewById<RecyclerView>(R.id.recyclerView)
        // Either rows appear or the empty label shows; both mean the first fetch has answered.
        waitFor { list.adapter!!.itemCount > 0 || plan.findViewById<View>(R.id.text).visibility == View.VISIBLE }
        val before = names(list)

        operate(plan, 1)
        val picker = plan.supportFragmentManager.findFragmentByTag("time") as DialogFragment
        // A day long past is picked, for which the server is expected to have no deliveries to
        // copy.
        pickDay(picker.requireView().findViewById(R.id.calendarView), LocalDate.of(2000, 1, 3))
        picker.requireView().findViewById<View>(R.id.tvSubmit).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "没有可以参考的配送" }
        // A refused copy leaves the list as it was.
        assertEquals(before, names(list))

        // The count is read again every round, and each delete is confirmed, until the list is
        // empty.
        while (list.adapter!!.itemCount > 0) {
            list.row(0).findViewById<View>(R.id.ivDelete).performClick()
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvRight).performClick()
        }
        // An empty list shows the empty label. Submitting then must toast and keep the screen
        // open.
        assertEquals(View.VISIBLE, plan.findViewById<View>(R.id.text).visibility)
        plan.findViewById<View>(R.id.btnSubmit).performClick()
        assertEquals("还未添加餐厅!", ShadowToast.getTextOfLatestToast())
        assertFalse(plan.isFinishing)
    }

    /** Reports a picked day to the calendar's listener, as the calendar does when a day is tapped. */
    private fun pickDay(calendar: CalendarView, day: LocalDate) {
        // The listener sits on the calendar's private delegate, so both fields are reached by
        // reflection. This depends on those field names in the platform class.
        val delegate = CalendarView::class.java.getDeclaredField("mDelegate").apply { isAccessible = true }.get(calendar)
        val listener = delegate.javaClass.getDeclaredField("mOnDateChangeListener").apply { isAccessible = true }.get(delegate)
        (listener as CalendarView.OnDateChangeListener).onSelectedDayChange(calendar, day.year, day.monthValue - 1, day.dayOfMonth)
    }

    /** Long-presses a row and moves it a little past another, as a finger would. */
    private fun drag(list: RecyclerView, from: Int, to: Int) {
        val looper = shadowOf(Looper.getMainLooper())
        val a = list.row(from)
        // The drag starts at the row's centre.
        val x = a.width / 2f
        val y0 = a.top + a.height / 2f
        // The end point lies the number of rows moved times 1.2 row heights further down, so the
        // finger passes the target row. From n-2 to n-1 with 100-pixel rows, that is 120 pixels
        // down.
        val y1 = y0 + (to - from) * a.height * 1.2f
        val t = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0))
        // Holding past the long-press timeout lets the long press register before any move.
        looper.idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100L))
        // Ten moves with 20 ms idles between them let the list follow the finger step by step.
        for (k in 1..10) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * k / 10, 0))
            looper.idleFor(Duration.ofMillis(20))
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y1, 0))
        // The final idle gives the drop time to settle before names are read.
        looper.idleFor(Duration.ofMillis(500))
    }
}
