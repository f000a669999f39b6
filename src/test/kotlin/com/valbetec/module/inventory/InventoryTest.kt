/*
 * Drives the stock-count screens for one restaurant against the live backend, logged in as admin
 * before each test. A test opens the restaurant list, searches it down to one row and taps it,
 * then builds the count screen from the started intent and waits for its data. It types counts
 * into rows found by position and submits through two dialogs in a fixed order. It then checks the
 * saved record and the restaurant's stock through the API. The first test also switches printing
 * on and reads the printer log file for printed text.
 */
package com.valbetec.module.inventory

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valbetec.Backend
import com.valbetec.CloseScreens
import com.valbetec.R
import com.valbetec.bean.InventoryRecord
import com.valbetec.common.init.SunmiPrinterManager
import com.valbetec.common.view.SideBar
import com.valbetec.module.delivery.adapter.RestaurantAdapter
import com.valbetec.module.inventory.detail.InventoryActivity
import com.valbetec.module.inventory.record.InventoryRecordActivity
import com.valbetec.body
import com.valbetec.module.put.frames
import com.valbetec.row
import com.valbetec.screenshot
import com.valbetec.waitFor
import org.junit.Assert.assertEquals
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
import java.io.File

/** Jobs 21 and 22: counting the stock at 川香阁 (restaurant 4) and reprinting the count. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class InventoryTest {

    @get:Rule val screens = CloseScreens()

    /**
     * Both tests count this restaurant, so the second test sees the stock the first one left.
     */
    private val restId = 4

    @Before
    fun setUp() {
        Backend.loginAsAdmin()
    }

    /**
     * Current stock of the restaurant, read from the API rather than the screen, so each test can
     * check the screen against it.
     */
    private fun before() = Backend.api.restaurantOne(body("id" to restId)).blockingFirst().body()!!.data!!.restCount

    /**
     * Null when the restaurant has no count record yet.
     */
    private fun latest(): InventoryRecord? =
        Backend.api.checkRestaurantNew(body("restId" to restId)).blockingFirst().body()!!.data

    private fun restaurants(): InventoryListActivity {
        val list = Robolectric.buildActivity(InventoryListActivity::class.java).setup().get()
        // Waits until the list has at least one row, so later searches filter loaded data.
        waitFor { list.rows().adapter!!.itemCount > 0 }
        return list
    }

    private fun InventoryListActivity.rows() = findViewById<RecyclerView>(R.id.inventoryRecyclerView)

    /** Searches the list, taps the only restaurant found and opens the count screen it starts. */
    private fun count(list: InventoryListActivity, search: String): InventoryActivity {
        list.findViewById<EditText>(R.id.editSearch).setText(search)
        // The search must narrow the list to exactly one row, and it must do so at once, since
        // this assertion does not wait.
        assertEquals(1, list.rows().adapter!!.itemCount)
        list.rows().row(0).performClick()
        var next: Intent? = null
        waitFor { next = shadowOf(list).nextStartedActivity; next != null }
        val screen = Robolectric.buildActivity(InventoryActivity::class.java, next).setup().get()
        // Row 3 showing "张经理" is the sign that the restaurant's details have loaded into the
        // screen.
        waitFor { screen.value(3) == "张经理" }
        return screen
    }

    private fun Activity.rows() = findViewById<RecyclerView>(R.id.recyclerView)
    private fun Activity.value(position: Int) = rows().row(position).findViewById<TextView>(R.id.tvValue).text.toString()
    private fun Activity.type(position: Int, text: String) = rows().row(position).findViewById<EditText>(R.id.edit1).setText(text)

    /** Submits: confirms "确定要提交吗？", then answers "是否打印？" (print or not). */
    private fun submit(screen: InventoryActivity, print: Boolean) {
        screen.findViewById<Button>(R.id.btnSubmit).performClick()
        // The latest dialog here is "确定要提交吗？", so its right button confirms. Only after that click
        // is the print question the latest dialog.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvRight).performClick()
        val ask = ShadowDialog.getLatestDialog()
        assertEquals("是否打印？", ask.findViewById<TextView>(R.id.tvMessage).text.toString())
        ask.findViewById<TextView>(if (print) R.id.tvRight else R.id.tvLeft).performClick()
    }

    private fun touch(bar: SideBar, letter: String) {
        // Aims at the middle of the letter's slot on the bar. For example, with 27 letters on a
        // 540-pixel bar, index 0 gives y = 0.5 × 540 / 27 = 10.
        val y = (SideBar.letters.indexOf(letter) + 0.5f) * bar.height / SideBar.letters.size
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 1f, y, 0))
        }
        frames()
    }

    @Test
    fun countsARestaurantsStockAndReprintsTheRecord() {
        // Deletes the old log so the later `contains` check only sees what this run printed.
        val log = File("target/inventory-printer.log").apply { delete() }
        System.setProperty("sunmi.printer.log", log.path)
        System.setProperty("sunmi.printer", "true")
        SunmiPrinterManager.getInstance().bindService(RuntimeEnvironment.getApplication())
        System.clearProperty("sunmi.printer")
        val stock = before()

        val list = restaurants()
        // the A-Z bar jumps to the first restaurant of a letter, "#" back to the top
        val shown = (list.rows().adapter as RestaurantAdapter).dataList
        touch(list.findViewById(R.id.sideBar), "Y")
        val first = (list.rows().layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        // `shown` is read before the jump. The list must have scrolled off the top, and the first
        // "Y" restaurant must now have a laid-out row.
        assertTrue(first > 0 && list.rows().findViewHolderForAdapterPosition(shown.indexOfFirst { it.letters == "Y" }) != null)
        touch(list.findViewById(R.id.sideBar), "#")
        // Going back to the top can take several frames, so frames are pumped until the first
        // visible row is 0.
        waitFor { frames(); (list.rows().layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() == 0 }

        val screen = count(list, "人民大道")
        assertEquals(listOf("川香阁", "R004", "${stock}箱", "日常盘点"), listOf(1, 2, 5, 7).map { screen.value(it) })
        // Typing three less than the stock makes the screen compute the difference: with a stock
        // of 20, typing 17 leaves row 8 "/" and row 9 "3箱".
        screen.type(6, "${stock - 3}")
        assertEquals(listOf("/", "3箱"), listOf(screen.value(8), screen.value(9)))
        screen.rows().row(7).performClick()
        frames()
        // The reason picker is a fragment tagged "inventory". Its row 2 is expected to set "破损" on
        // row 7.
        val reasons = screen.supportFragmentManager.findFragmentByTag("inventory")!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        reasons.row(2).performClick()
        assertEquals("破损", screen.value(7))
        screen.type(10, "2")
        screen.findViewById<EditText>(R.id.editRemark).setText("月底盘点")
        screenshot(screen, "inventory-1-count")
        submit(screen, print = true)
        waitFor { screen.isFinishing }
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())
        assertTrue(log.readText().contains("盘点单"))

        val record = latest()!!
        // The saved record holds the stock before the count, the counted value, a surplus of 0, a
        // shortfall of 3, reason 3, the 2 typed in row 10 and the remark.
        assertEquals(listOf(stock, stock - 3, 0, 3, 3, 2, "月底盘点"),
            with(record) { listOf(restCount, checkCount, checkWin, checkLose, reason, backNumber, remark) })
        // After the submit, the restaurant's stock is the counted value.
        assertEquals(stock - 3, before())

        // the record screen from the count screen's menu, and a reprint
        val again = count(list, "川香")
        again.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_record, 0)
        val shownRecord = Robolectric.buildActivity(InventoryRecordActivity::class.java, shadowOf(again).nextStartedActivity).setup().get()
        waitFor { shownRecord.rows().adapter!!.itemCount == 11 }
        assertEquals(listOf("张经理", "${stock - 3}箱", "破损", "3箱", "2套"), listOf(3, 6, 7, 9, 10).map { shownRecord.value(it) })
        // The printer log only grows, so a longer log after the tap shows the reprint was written.
        val printed = log.readText().length
        shownRecord.findViewById<Button>(R.id.print).performClick()
        waitFor { log.readText().length > printed }
    }

    @Test
    fun anEmptyCountIsRefusedAndASurplusIsSavedWithoutPrinting() {
        val stock = before()
        val screen = count(restaurants(), "川香")
        // Null when no record exists. An unchanged id afterwards proves the refused submit saved
        // nothing.
        val checks = latest()?.checkId
        submit(screen, print = false)
        assertEquals("盘后店存不能为空!", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvMessage).text.toString())
        frames()
        assertEquals(checks, latest()?.checkId)

        screen.type(6, "${stock}")
        assertEquals(listOf("/", "/"), listOf(screen.value(8), screen.value(9)))
        screen.type(6, "${stock + 2}")
        // The row 8 and row 9 figures are derived from the typed value: a count equal to the stock
        // shows "/" in both, and two over shows "2箱" in row 8 only.
        assertEquals(listOf("2箱", "/"), listOf(screen.value(8), screen.value(9)))
        submit(screen, print = false)
        waitFor { screen.isFinishing }
        val record = latest()!!
        assertEquals(listOf(stock + 2, 2, 0, 1, 0), with(record) { listOf(checkCount, checkWin, checkLose, reason, backNumber) })
    }
}
