package com.valbetec.module.put

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valbetec.Backend
import com.valbetec.CloseScreens
import com.valbetec.row
import com.valbetec.R
import com.valbetec.common.view.PopupSelectAdapter
import com.valbetec.module.put.loading.PutInActivity
import com.valbetec.module.put.loading.dialog.DriverDialogFragment
import com.valbetec.module.put.review.ReviewActivity
import com.valbetec.module.select.SelectGoodsActivity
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
import org.robolectric.shadows.ShadowToast

/** Job 9 (load goods onto a truck) and job 10 (approve a load), on line 1 with driver 13800138001. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PutTest {

    @get:Rule val screens = CloseScreens()

    private val line1 = "一号线（人民广场）"

    @Before
    fun setUp() {
        Backend.loginAsAdmin()
        // Freeing the line keeps a load left by another test from changing the row's status and
        // the preloaded goods.
        Loads.freeLine(1)
    }

    private fun lines(): PutActivity = Robolectric.buildActivity(PutActivity::class.java).setup().get()

    /** Waits for line 1's row with the given status label, taps it and opens the screen it starts. */
    private fun openLine1(put: PutActivity, status: String): PutInActivity {
        val list = put.findViewById<RecyclerView>(R.id.putRecyclerView)
        var position = -1
        waitFor {
            // frames runs layout on each poll, so newly loaded rows get view holders; rows without
            // one give null and are passed over.
            frames()
            position = (0 until list.adapter!!.itemCount).firstOrNull {
                list.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<TextView>(R.id.tvAddress)?.text == line1
            } ?: -1
            // Both the row and its status must match, so a row still showing the previous status
            // is not tapped.
            position >= 0 && list.row(position).findViewById<TextView>(R.id.tvState).text == status
        }
        list.row(position).performClick()
        // The load screen is built from the started intent, with whatever extras the list set for
        // that status.
        val intent = shadowOf(put).nextStartedActivity
        return Robolectric.buildActivity(PutInActivity::class.java, intent).setup().get()
    }

    private fun Activity.goods() = findViewById<RecyclerView>(R.id.goodsRecyclerView)
    private fun Activity.total() = findViewById<TextView>(R.id.tvTotalNumber).text.toString()
    private fun Dialog.click(id: Int) = findViewById<TextView>(id).performClick()

    /** Taps submit and confirms "确定要提交吗？". */
    private fun submit(screen: PutInActivity) {
        screen.findViewById<Button>(R.id.btnSubmit).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("确定要提交吗？", dialog.findViewById<TextView>(R.id.tvMessage).text.toString())
        dialog.click(R.id.tvRight)
        // The screen finishes once the submit goes through. Its RESULT_OK is the result the tests
        // later hand back to the list.
        waitFor { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }

    /** Taps a filter chip (0 plate, 1 status) and picks an option of its popup. */
    private fun filter(put: PutActivity, chip: Int, option: String) {
        put.findViewById<RecyclerView>(R.id.filterRecyclerView).row(chip).performClick()
        val options = shadowOf(put.application).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.recyclerView)
        // The option is found by its text in the popup adapter's data, so its position does not
        // matter.
        options.row((options.adapter as PopupSelectAdapter).dataList.indexOf(option)).performClick()
    }

    /** Taps add, finds the one product the search names among those the picker offers and brings it back. */
    private fun addGoods(screen: Activity, offers: Int, search: String) {
        screen.findViewById<TextView>(R.id.btnAdd).performClick()
        val picker = shadowOf(screen).nextStartedActivity
        val pick = Robolectric.buildActivity(SelectGoodsActivity::class.java, picker).setup().get()
        val offered = pick.findViewById<RecyclerView>(R.id.recyclerView)
        // Waiting for exactly offers rows also means the list has loaded before the search filters
        // it.
        waitFor { offered.adapter!!.itemCount == offers }
        pick.findViewById<EditText>(R.id.searchInput).setText(search)
        // The search text must narrow the list to a single product.
        assertEquals(1, offered.adapter!!.itemCount)
        offered.row(0).performClick()
        pick.findViewById<Button>(R.id.btnSubmit).performClick()
        // Robolectric does not route the picker's result back, so it is passed to the screen by
        // hand.
        shadowOf(screen).receiveResult(picker, shadowOf(pick).resultCode, shadowOf(pick).resultIntent)
    }

    /**
     * Reads the list adapter's data rather than its views, so the filter can be checked before
     * rows are laid out.
     */
    private fun shown(put: PutActivity) = (put.findViewById<RecyclerView>(R.id.putRecyclerView).adapter as PutAdapter).dataList

    @Test
    fun loadsLineOneWithTwoProductsAndApprovesIt() {
        val put = lines()
        waitFor { shown(put).isNotEmpty() }
        filter(put, 0, "沪A12345")
        assertTrue(shown(put).all { it.carName == "沪A12345" } && shown(put).any { it.lineId == 1 })
        val screen = openLine1(put, "待装车")
        assertEquals("确认装车", screen.findViewById<Button>(R.id.btnSubmit).text)
        // the line's default products 1,2 are preloaded; drop 雪花啤酒 and add 王老吉 with the picker
        waitFor { screen.goods().adapter!!.itemCount == 2 }
        // The first row gets 5. The second default product is deleted, and the added product then
        // takes row 1.
        screen.goods().row(0).findViewById<EditText>(R.id.editNumber).setText("5")
        screen.goods().row(1).findViewById<View>(R.id.ivDelete).performClick()
        addGoods(screen, 4, "王老")

        // driver and date pickers
        val rows = screen.findViewById<RecyclerView>(R.id.recyclerView)
        // Rows 2 and 3 of the form are driver and date. Each opens a dialog fragment, found by tag
        // after frames lets it attach.
        rows.row(2).performClick()
        frames()
        val drivers = screen.supportFragmentManager.findFragmentByTag("driver") as DriverDialogFragment
        drivers.requireView().findViewById<RecyclerView>(R.id.recyclerView).row(0).performClick()
        rows.row(3).performClick()
        frames()
        val date = screen.supportFragmentManager.findFragmentByTag("dataTime")!!
        // The date picker is confirmed without a change, and its value is read back from row 3 to
        // compare with the server.
        date.requireView().findViewById<TextView>(R.id.tvSubmit).performClick()
        frames()
        assertEquals("李师傅", rows.row(2).findViewById<TextView>(R.id.tvValue).text)
        val day = rows.row(3).findViewById<TextView>(R.id.tvValue).text.toString()

        screen.goods().row(1).findViewById<EditText>(R.id.editNumber).setText("7")
        // The total is 5 + 7 = 12 in per-product mode.
        assertEquals("产品数量：12 箱", screen.total())
        screenshot(screen, "put-1-new-load")
        submit(screen)

        val load = Loads.openLoad(1)!!
        // Status 3 is what the list next shows as 待审核.
        assertEquals(3, load.loadStatus)
        assertEquals(listOf("青岛啤酒" to 5, "王老吉" to 7), load.products.map { it.name to it.loadCount })
        assertEquals(12, load.loadCount)
        assertEquals(day, load.loadTime)
        // Driver id 2 belongs to the first driver in the picker, the one tapped above.
        assertEquals(2, load.driverId)

        // back on the list the line waits for approval; approving it there
        shadowOf(put).receiveResult(Intent(put, PutInActivity::class.java), Activity.RESULT_OK, null)
        val review = openLine1(put, "待审核")
        waitFor { review.goods().adapter!!.itemCount == 2 }
        // the review screen lists the load's goods too, and goods picked there join them
        val other = Robolectric.buildActivity(ReviewActivity::class.java, Intent(review.intent).setClass(put, ReviewActivity::class.java)).setup().get()
        waitFor { other.goods().adapter!!.itemCount == 2 }
        addGoods(other, 5, "雪花")
        assertEquals(3, other.goods().adapter!!.itemCount)
        assertEquals("审核", review.findViewById<Button>(R.id.btnSubmit).text)
        review.findViewById<Button>(R.id.btnSubmit).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // Pass is chosen in the approval dialog before confirming.
        dialog.findViewById<RadioButton>(R.id.rb_pass).isChecked = true
        dialog.click(R.id.tvRight)
        waitFor { review.isFinishing }
        assertEquals("审核完成", ShadowToast.getTextOfLatestToast())
        // An approved load has status 4.
        assertEquals(4, Loads.openLoad(1)!!.loadStatus)
        shadowOf(put).receiveResult(Intent(put, PutInActivity::class.java), Activity.RESULT_OK, null)

        // an approved load opens for changes, locked to the mode it was saved in, and stays approved
        val update = openLine1(put, "已装车")
        waitFor { update.goods().adapter!!.itemCount == 2 }
        assertEquals("确认修改", update.findViewById<Button>(R.id.btnSubmit).text)
        // The count-mode radio is hidden, so the load stays in the product mode it was saved in.
        assertEquals(View.GONE, update.findViewById<View>(R.id.radio2).visibility)
        update.goods().row(1).findViewById<EditText>(R.id.editNumber).setText("8")
        submit(update)
        val changed = Loads.openLoad(1)!!
        // The status stays 4, the total becomes 5 + 8 = 13, and the date is unchanged.
        assertEquals(listOf(4, 13, day), listOf(changed.loadStatus, changed.loadCount, changed.loadTime))
    }

    @Test
    fun countModeSendsZeroForAnEmptyBoxAndReviewIsReadOnly() {
        val put = lines()
        val screen = openLine1(put, "待装车")
        waitFor { screen.goods().adapter!!.itemCount == 2 }
        // the total adds the product rows, an emptied box counting 0; in count mode it is the typed count
        screen.goods().row(0).findViewById<EditText>(R.id.editNumber).setText("3")
        screen.goods().row(1).findViewById<EditText>(R.id.editNumber).setText("")
        assertEquals("产品数量：3 箱", screen.total())
        // radio2 switches to count mode.
        screen.findViewById<CheckedTextView>(R.id.radio2).performClick()
        val box = screen.findViewById<View>(R.id.layoutNumber).findViewById<EditText>(R.id.editInput)
        box.setText("9")
        assertEquals("产品数量：9 箱", screen.total())
        // An emptied count box reads as 0, not as an error.
        box.setText("")
        assertEquals("产品数量：0 箱", screen.total())
        submit(screen)
        val load = Loads.openLoad(1)!!
        // Count mode saves no product rows, and the empty count is sent as 0.
        assertEquals(listOf(3, 0, 0), listOf(load.loadStatus, load.loadCount, load.products.size))

        // review shows the load read-only, in the mode it was saved in, whatever extra opened it
        shadowOf(put).receiveResult(Intent(put, PutInActivity::class.java), Activity.RESULT_OK, null)
        val opened = openLine1(put, "待审核")
        // The intent the list built is copied without its isReview extra.
        val review = Robolectric.buildActivity(PutInActivity::class.java, Intent(opened.intent).apply { removeExtra("isReview") }).setup().get()
        waitFor { review.findViewById<Button>(R.id.btnSubmit).text == "审核" }
        val rows = review.findViewById<RecyclerView>(R.id.recyclerView)
        // Row 0 shows the load number held on the server.
        assertEquals(load.loadNo, rows.row(0).findViewById<TextView>(R.id.tvValue).text)
        assertTrue(review.findViewById<CheckedTextView>(R.id.radio2).isChecked)
        // Neither the mode radios nor the count box can be edited.
        assertFalse(review.findViewById<View>(R.id.radio1).isEnabled || review.findViewById<View>(R.id.layoutNumber).findViewById<View>(R.id.editInput).isEnabled)
        assertEquals(View.GONE, review.findViewById<View>(R.id.btnAdd).visibility)
        rows.row(3).performClick()
        frames()
        // Tapping row 3 in review opens no driver picker.
        assertEquals(null, review.supportFragmentManager.findFragmentByTag("driver"))

        // OK with no choice does nothing; refusing sends the line back to loading
        review.findViewById<Button>(R.id.btnSubmit).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.click(R.id.tvRight)
        frames()
        // With neither pass nor refuse chosen, confirming leaves the dialog open.
        assertTrue(dialog.isShowing)
        dialog.findViewById<RadioButton>(R.id.rb_refuse).isChecked = true
        dialog.click(R.id.tvRight)
        waitFor { review.isFinishing }
        // A refusal puts the load back at status 2, which the list shows as 待装车.
        assertEquals(2, Loads.openLoad(1)!!.loadStatus)
        shadowOf(put).receiveResult(Intent(put, PutInActivity::class.java), Activity.RESULT_OK, null)
        openLine1(put, "待装车")
        // a row tapped while it still read 待审核 opens the refused load for loading, products can be added
        val stale = Robolectric.buildActivity(PutInActivity::class.java, opened.intent).setup().get()
        // The intent dates from before the refusal, yet the screen opens in loading mode, so the
        // mode follows the server state when it opens.
        waitFor { stale.findViewById<Button>(R.id.btnSubmit).text == "确认装车" }
        assertEquals(View.VISIBLE, stale.findViewById<View>(R.id.btnAdd).visibility)
    }
}

