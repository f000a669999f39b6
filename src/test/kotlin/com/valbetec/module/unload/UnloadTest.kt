/*
 * Drives the unloading screens under Robolectric. Each test logs in as admin and gets an ended
 * trip's load id from Loads.endedTrip. It then opens the unload list, taps the trip's row and
 * builds UnloadActivity from the intent the list started. The tests type counts, submit or approve
 * through the confirmation dialogs, and read the load back with unloadFindUnloadOne to check its
 * status and counts. After a detail screen finishes, reload hands the list an OK result, and the
 * next open then waits for the row to show its new status label.
 */
package com.valbetec.module.unload

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valbetec.Backend
import com.valbetec.CloseScreens
import com.valbetec.R
import com.valbetec.bean.UnloadInfo
import com.valbetec.module.put.Loads
import com.valbetec.body
import com.valbetec.module.put.frames
import com.valbetec.row
import com.valbetec.module.unload.detail.UnloadActivity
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** Jobs 18-20: unloading an ended trip on line 1, approving the count, continuing the delivery. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class UnloadTest {

    @get:Rule val screens = CloseScreens()

    /**
     * Set afresh in setUp for each test. Rows on screen, stored records and the count body are all
     * picked out by this id.
     */
    private var loadId = 0

    @Before
    fun setUp() {
        Backend.loginAsAdmin()
        loadId = Loads.endedTrip()
    }

    /**
     * Reads the load straight from the server, past the screens. The !! turn a missing body or
     * data into a NullPointerException that fails the test.
     */
    private fun stored(): UnloadInfo = Backend.api.unloadFindUnloadOne(body("id" to loadId)).blockingFirst().body()!!.data!!

    private fun list(): UnloadListActivity = Robolectric.buildActivity(UnloadListActivity::class.java).setup().get()

    /**
     * Gives an empty list when the adapter reports itself empty, so dataList is read only when
     * there are rows.
     */
    private fun shown(list: UnloadListActivity) = (list.findViewById<RecyclerView>(R.id.unloadRecyclerView).adapter as UnloadListAdapter)
        .let { a -> if (a.isEmpty()) emptyList() else a.dataList }

    /** Waits for the trip's row with the status label and returns it. */
    private fun rowOf(list: UnloadListActivity, status: String): View {
        // Each pass looks the trip up again by loadId, because the list may still be loading or
        // may have changed order. A row counts only once its tvState shows the wanted label, so a
        // row from before a reload, still showing its old status, is not returned.
        var row: View? = null
        waitFor {
            val p = shown(list).indexOfFirst { it.loadId == loadId }
            row = if (p < 0) null else list.findViewById<RecyclerView>(R.id.unloadRecyclerView).row(p)
            row?.findViewById<TextView>(R.id.tvState)?.text == status
        }
        return row!!
    }

    private fun open(list: UnloadListActivity, status: String): UnloadActivity {
        rowOf(list, status).performClick()
        // The list starts the detail screen by intent. Building UnloadActivity from
        // shadowOf(list).nextStartedActivity hands it whatever extras the row tap put in.
        val screen = Robolectric.buildActivity(UnloadActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        // edit1 holds the loaded count. Waiting for 16, the count this trip was loaded with, means
        // the detail has finished loading this trip.
        waitFor { screen.value(R.id.edit1) == "16" }
        return screen
    }

    private fun reload(list: UnloadListActivity) =
        shadowOf(list).receiveResult(Intent(list, UnloadActivity::class.java), Activity.RESULT_OK, null)

    private fun Activity.edit(id: Int) = findViewById<EditText>(id)
    private fun Activity.value(id: Int) = edit(id).text.toString()
    /**
     * The count box of one product row in the goods list. The first test types 7 and 6 here and
     * reads them back as each product's stored actRemain.
     */
    private fun Activity.goods(position: Int) =
        findViewById<RecyclerView>(R.id.goodsRecyclerView).row(position).findViewById<EditText>(R.id.edit4)

    /** Taps the screen's button, picks a choice in the approval dialog (null: none) and confirms. */
    private fun approve(screen: UnloadActivity, choice: Int?): Dialog {
        screen.findViewById<Button>(R.id.btnSubmit).performClick()
        // The latest dialog is the approval dialog the button has just opened. With a null choice
        // no radio is checked, which the third test uses to show that OK alone leaves the dialog
        // open.
        val dialog = ShadowDialog.getLatestDialog()
        choice?.let { dialog.findViewById<RadioButton>(it).isChecked = true }
        dialog.findViewById<TextView>(R.id.tvRight).performClick()
        return dialog
    }

    /**
     * Asserts the dialog's message before tapping its OK (tvRight), so a tap on the wrong dialog
     * fails the test.
     */
    private fun confirm(message: String) {
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(message, dialog.findViewById<TextView>(R.id.tvMessage).text.toString())
        dialog.findViewById<TextView>(R.id.tvRight).performClick()
    }

    @Test
    @Config(qualifiers = "h1400dp")
    fun unloadsAnEndedTripAndApprovesTheCount() {
        val list = list()
        val screen = open(list, "待清点")
        // loaded 16, 13 remain, 1 returned and 1 collected of the 3 delivered
        assertEquals(listOf("16", "13", "1", "1", "3"), listOf(R.id.edit1, R.id.edit3, R.id.edit5, R.id.edit7, R.id.edit9).map { screen.value(it) })
        assertEquals(Loads.openLoad(1)!!.loadNo, screen.findViewById<RecyclerView>(R.id.recyclerView).row(0).findViewById<TextView>(R.id.tvValue).text)
        val product = screen.findViewById<RecyclerView>(R.id.goodsRecyclerView).row(0).findViewById<View>(R.id.edit2)
        assertEquals("配送数", ((product.parent as ViewGroup).getChildAt(0) as TextView).text)   // loaded minus remaining
        // Products 7 + 6 give edit4 = 13, the remaining total. With 14 unloaded and 1 returned in
        // edit6, the collected count is edit8 = 14 − 13 − 1 = 0, and delivered is edit10 = 16 − 13
        // = 3.
        screen.goods(0).setText("7")
        screen.goods(1).setText("6")
        screen.edit(R.id.edit2).setText("14")
        screen.edit(R.id.edit6).setText("1")
        assertEquals(listOf("13", "0", "3"), listOf(R.id.edit4, R.id.edit8, R.id.edit10).map { screen.value(it) })
        screenshot(screen, "unload-1-count")
        screen.findViewById<Button>(R.id.btnSubmit).performClick()
        confirm("确定卸车吗?")
        waitFor { screen.isFinishing }

        val counted = stored()
        // Status 3 after submitting is the one the list labels 清点待审核 below. The stored counts are
        // the typed ones plus the derived 0 and 3.
        assertEquals(listOf(3, 14, 13, 1, 0, 3), with(counted) { listOf(unloadStatus, unloadCount, actRemain, actBack, actRecy, deliveryAmount) })
        assertEquals(listOf(7, 6), counted.products.map { it.actRemain })

        reload(list)
        val review = open(list, "清点待审核")
        assertEquals("审核", review.findViewById<Button>(R.id.btnSubmit).text)
        // In review the count fields are read-only and the submit button reads 审核.
        assertFalse(review.edit(R.id.edit2).isEnabled || review.goods(0).isEnabled)
        approve(review, R.id.rb_pass)
        waitFor { review.isFinishing }
        // A passed count is status 4, after which the trip leaves the unload list, so the test
        // waits for its row to vanish.
        assertEquals(4, stored().unloadStatus)
        reload(list)
        waitFor { frames(); shown(list).none { it.loadId == loadId } }
    }

    @Test
    fun countersDeriveFromTheTypedCountsAndEmptyCountsAsZero() {
        val screen = open(list(), "待清点")
        // an emptied product box counts 0 in the product total
        screen.goods(0).setText("7")
        screen.goods(0).setText("")
        // Emptying the only typed product box gives 0 rather than keeping the earlier 7.
        assertEquals("0", screen.value(R.id.edit4))
        // by count: actRecy = unloadCount − actRemain − actBack, deliveryAmount = loadCount − actRemain
        screen.findViewById<RadioButton>(R.id.radio2).performClick()
        // Switching to counting by total makes edit4 typeable directly instead of summed from the
        // products.
        assertTrue(screen.edit(R.id.edit4).isEnabled)
        screen.edit(R.id.edit2).setText("20")
        screen.edit(R.id.edit4).setText("5")
        screen.edit(R.id.edit6).setText("2")
        // Worked through: collected = 20 − 5 − 2 = 13 and delivered = 16 − 5 = 11.
        assertEquals(listOf("13", "11"), listOf(screen.value(R.id.edit8), screen.value(R.id.edit10)))
        screen.edit(R.id.edit6).setText("")
        screen.edit(R.id.edit4).setText("")
        // Emptied boxes count as 0: collected = 20 − 0 − 0 = 20 and delivered = 16 − 0 = 16.
        assertEquals(listOf("20", "16"), listOf(screen.value(R.id.edit8), screen.value(R.id.edit10)))
        screen.findViewById<Button>(R.id.btnSubmit).performClick()
        confirm("确定卸车吗?")
        waitFor { screen.isFinishing }
        // The emptied remaining and returned boxes are stored as zeros.
        assertEquals(listOf(20, 0, 0, 20, 16), with(stored()) { listOf(unloadCount, actRemain, actBack, actRecy, deliveryAmount) })
    }

    @Test
    fun refusedCountIsRedoneAndWaitCheckedCountIsForced() {
        val api = Backend.api
        // The same counts the first test typed, posted straight to unloadSubmit so the trip
        // reaches review without going through the count screen.
        val count = body("loadId" to loadId, "unloadCount" to 14, "actRemain" to 13, "actBack" to 1, "actRecy" to 0,
            "deliveryAmount" to 3, "unloadRemark" to "")
        api.unloadSubmit(count).blockingFirst()
        val list = list()
        // OK with no choice does nothing; refusing sends the count back to counting
        val review = open(list, "清点待审核")
        assertTrue(approve(review, null).isShowing)
        // Refusing sends the trip back, and the next open waits for the 清点中 label.
        approve(review, R.id.rb_refuse)
        waitFor { review.isFinishing }
        reload(list)
        open(list, "清点中")

        // A second submission is accepted from 清点中 and puts the trip back in review.
        api.unloadSubmit(count).blockingFirst()
        reload(list)
        val again = open(list, "清点待审核")
        // The returned dialog still holds the wait-check radio. Reading its label ties that choice
        // to the 待复核 status opened next.
        assertEquals("待复核", approve(again, R.id.rb_wait_check).findViewById<TextView>(R.id.rb_wait_check).text)
        waitFor { again.isFinishing }
        reload(list)
        // waiting for a re-check: only pass is offered, and the count can be forced through
        val waiting = open(list, "待复核")
        val dialog = approve(waiting, null)
        assertEquals(listOf(View.GONE, View.GONE), listOf(R.id.rb_refuse, R.id.rb_wait_check).map { dialog.findViewById<View>(it).visibility })
        // The dialog is closed by hand because nothing was chosen; the forced update below is done
        // on the screen itself.
        dialog.dismiss()
        waiting.edit(R.id.edit2).setText("15")
        waiting.findViewById<Button>(R.id.forceUpdate).performClick()
        confirm("确定强制更新吗?")
        waitFor { waiting.isFinishing }
        // Forcing stores the edited 15 and ends the count at status 4 without another review.
        assertEquals(listOf(4, 15), with(stored()) { listOf(unloadStatus, unloadCount) })
    }

    @Test
    fun continuingTheDeliveryPutsTheTripBackOnTheRoad() {
        val list = list()
        rowOf(list, "待清点").findViewById<Button>(R.id.backDelButton).performClick()
        confirm("确定继续配送吗?")
        waitFor { frames(); shown(list).none { it.loadId == loadId } }
        val trip = Backend.api.loadDelivery().blockingFirst().body()!!.data!!.single { it.loadId == loadId }
        // delStatus 1 puts the trip back among the running deliveries.
        assertEquals(1, trip.delStatus)
    }
}
