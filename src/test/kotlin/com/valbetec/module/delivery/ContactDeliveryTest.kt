/*
 * Changes a delivery record from the unload screen. setUp builds a trip that was delivered to and
 * then ended, and signs in as a second account. The test opens the records from the unload
 * screen's toolbar button and a bill from a record, changes one count, submits it, and then hands
 * the bill's result back so that the record row and the totals bar reload.
 */
package com.valbetec.module.delivery

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.valbetec.Backend
import com.valbetec.CloseScreens
import com.valbetec.R
import com.valbetec.module.delivery.billing.ContactDeliveryBillingActivity
import com.valbetec.module.unload.detail.UnloadActivity
import com.valbetec.waitFor
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Job 14c: at unloading, the trip's delivery records are opened from the unload screen and a bill is changed. */
@RunWith(RobolectricTestRunner::class)
class ContactDeliveryTest {

    @get:Rule val screens = CloseScreens()

    /**
     * Both ids are set in setUp and read by the test and its checks.
     */
    private var loadId = 0
    private var delId = 0

    @Before
    fun setUp() {
        // approvedLoad creates the load; signIn with no argument signs in the account that makes
        // the delivery.
        loadId = Trips.approvedLoad()
        Trips.signIn()
        // Restaurant 5 receives product 3 ×1 and product 4 ×2: 3 boxes in all.
        delId = Trips.deliver(loadId, 5, 3 to 1, 4 to 2)   // 外滩烧烤: 1 box of 百威啤酒, 2 of 王老吉
        // Ends the delivery so the load moves on to unloading.
        Backend.api.loadEndDelivery(Trips.json("""{"id":$loadId}""")).blockingFirst()
        Trips.signIn("13800138000")
    }

    @Test
    fun deliveryRecordOfTheUnloadIsChanged() {
        val unload = Robolectric.buildActivity(UnloadActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), UnloadActivity::class.java).putExtra("id", loadId)).setup().get()
        unload.findViewById<TextView>(R.id.tvToolbarRight).performClick()
        val records = next(unload, ContactDeliveryActivity::class.java)
        val record = waitForRow(records, R.id.recyclerView) { it.findViewById<TextView>(R.id.tvAddress).text == "外滩烧烤" }
        // The record row shows the 1 + 2 = 3 boxes delivered.
        assertEquals("送货: 3", record.findViewById<TextView>(R.id.title1).text)
        val bar = records.findViewById<View>(R.id.layoutBottom)   // the load's totals
        waitFor { bar.findViewById<TextView>(R.id.title1).text == "送货: 3" }

        record.performClick()
        val bill = next(records, ContactDeliveryBillingActivity::class.java)
        assertEquals("配送详情", bill.findViewById<TextView>(R.id.tvToolbarTitle).text)
        // Product 4 goes from 2 to 5 boxes.
        input(waitForRow(bill, R.id.goodsRecyclerView) { it.name() == "王老吉" }, R.id.tvNum1, "5")
        bill.findViewById<Button>(R.id.btnSubmit).performClick()
        waitFor { bill.isFinishing }
        assertEquals("配送修改完成", ShadowToast.getTextOfLatestToast())
        // The server now holds 5 for product 4.
        assertEquals(5, Trips.deliveryOne(delId).products.single { it.prodId == 4 }.delCount)

        // Robolectric returns no results by itself, so the bill's result is passed to the records
        // screen by hand.
        shadowOf(records).receiveResult(bill.intent, shadowOf(bill).resultCode, shadowOf(bill).resultIntent)
        waitFor { bar.findViewById<TextView>(R.id.title1).text == "送货: 6" }
        // 1 + 5 = 6 boxes, both in the totals bar and in the record's row.
        waitFor { rows(records, R.id.recyclerView).any { it.findViewById<TextView>(R.id.title1).text == "送货: 6" } }
        // The unload record on the server reports the same total.
        assertEquals(6, Backend.api.unloadFindUnloadOne(Trips.json("""{"id":$loadId}""")).blockingFirst().body()!!.data!!.delCount)
    }
}
