/*
 * Runs delivery trips through the app's screens against the backend server; each test starts from
 * an approved load with the delivering account signed in. Screens are opened and rows found with
 * helpers such as Trips, next, waitForRow and input. Results of finished screens are handed back
 * with receiveResult, and counts and money are checked both on screen and through Backend.api.
 * Besides the whole trip, the tests cover a temporary delivery, an empty bill, a bill sent again
 * after a refusal, leaving a trip while its list is still being built, and how the restaurant
 * lists are grouped.
 */
package com.valbetec.module.delivery

import android.app.Activity
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.valbetec.Backend
import com.valbetec.CloseScreens
import com.valbetec.R
import com.valbetec.common.bluetooth.Printers
import com.valbetec.common.view.SignatureView
import com.valbetec.module.delivery.billing.DeliveryBillingActivity
import com.valbetec.module.delivery.restaurant.RestaurantDeliveryActivity
import com.valbetec.module.delivery.restaurant.wait.WaitDeliveryFragment
import com.valbetec.module.signature.SignatureActivity
import com.valbetec.module.signature.delivery.DeliverySignatureActivity
import com.valbetec.screenshot
import com.valbetec.waitFor
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Jobs 11–16 on line 2 (driver 13800138002): a delivery trip through the app's screens, and the rules it rests on. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DeliveryTest {

    @get:Rule val screens = CloseScreens()

    /**
     * Set in setUp to the id of the load that each test delivers from.
     */
    private var loadId = 0

    @Before
    fun setUp() {
        // The signature image is shared through FileProvider, whose static cache would otherwise
        // keep the previous test's folders.
        Backend.forgetFileProviderRoots()
        loadId = Trips.approvedLoad()
        Trips.signIn()
    }

    @Test
    fun tripFromStartToEnd() {
        // 物流 → 配送: the approved load is listed, not started yet
        val trips = Robolectric.buildActivity(DeliveryActivity::class.java).setup().get()
        // The approved load's row is found by the text of its line.
        val trip = waitForRow(trips, R.id.recyclerView) { it.findViewById<TextView>(R.id.tvAddress).text == "二号线（外滩）" }
        assertEquals("未开始", trip.findViewById<TextView>(R.id.tvState).text)
        // Starting the trip sets the load's delStatus to 1 on the server.
        trip.findViewById<Button>(R.id.btnStart).performClick()
        val restaurants = next(trips, RestaurantDeliveryActivity::class.java)
        assertEquals(1, Backend.api.loadDelivery().blockingFirst().body()!!.data!!.single { it.loadId == loadId }.delStatus)

        // tab 未配送 lists the line's plan
        waitForRow(restaurants, R.id.recyclerView) { it.title() == "外滩烧烤" }.performClick()

        // 配送开单: the restaurant's products (百威啤酒, 王老吉), 3 and 2 boxes delivered, 1 collected
        val billing = next(restaurants, DeliveryBillingActivity::class.java)
        // Screenshots draw real pixels only because the class runs with NATIVE graphics.
        screenshot(billing, "delivery-1-billing")
        // 签字、打印小票 shows its switch, not the flag's raw value
        val printFlag = waitForRow(billing, R.id.recyclerView) { it.findViewById<TextView>(R.id.tvName).text == "签字、打印小票" }
        // The flag row shows its switch view and hides the raw value.
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(R.id.tvSwitch, R.id.tvValue).map { printFlag.findViewById<View>(it).visibility })
        // Rows are looked up again before each input, since a row view held earlier may have been
        // rebound to another position since.
        input(waitForRow(billing, R.id.goodsRecyclerView) { it.name() == "百威啤酒" }, R.id.tvNum1, "3")
        input(waitForRow(billing, R.id.goodsRecyclerView) { it.name() == "百威啤酒" }, R.id.tvNum2, "1")
        input(waitForRow(billing, R.id.goodsRecyclerView) { it.name() == "王老吉" }, R.id.tvNum1, "2")
        // 添加产品 青岛啤酒, 送1, then delete that row again: the list redraws twice, the counts typed stay
        addProduct(billing, "青岛啤酒")
        // The added product gets 1 box before it is deleted, so the test checks that a deleted row
        // sends nothing.
        val added = waitForRow(billing, R.id.goodsRecyclerView) { it.name() == "青岛啤酒" }
        input(added, R.id.tvNum1, "1")
        added.findViewById<View>(R.id.ivDelete).performClick()
        // Confirms the delete dialog with its right-hand button.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvRight).performClick()   // 是否删除该产品?
        waitFor { rows(billing, R.id.goodsRecyclerView).none { it.name() == "青岛啤酒" } }
        billing.findViewById<Button>(R.id.btnSubmit).performClick()
        // Waits for the payment screen that the submit opens.
        next(billing, DeliverySignatureActivity::class.java)   // 外滩烧烤 pays cash: its payment is taken after the change below
        assertEquals("配送开单完成", ShadowToast.getTextOfLatestToast())
        assertTrue(billing.isFinishing)
        // Sorted by prodId: product 3 has 3 delivered and 1 collected, product 4 has 2 delivered;
        // nothing remains of the deleted row.
        assertEquals(listOf(Triple(3, 3, 1), Triple(4, 2, 0)),
            deliveryOne().products.map { Triple(it.prodId, it.delCount, it.recyCount) }.sortedBy { it.first })

        // back on the trip: 外滩烧烤 leaves 未配送 and shows under 已配送 with its counts
        shadowOf(restaurants).receiveResult(billing.intent, shadowOf(billing).resultCode, shadowOf(billing).resultIntent)
        // Once the result is back, the restaurant leaves the first tab's list.
        waitFor { rows(restaurants, R.id.recyclerView).none { it.title() == "外滩烧烤" } }
        // Tab index 1 holds the restaurants already delivered to.
        restaurants.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        val delivered = waitForRow(restaurants, R.id.recyclerView) { it.title() == "外滩烧烤" }
        // 3 + 2 = 5 boxes delivered and 1 collected.
        assertEquals("送:5", delivered.findViewById<TextView>(R.id.delCount).text)
        assertEquals("收:1", delivered.findViewById<TextView>(R.id.recyCount).text)
        screenshot(restaurants, "delivery-2-delivered")

        // 配送改单 from 已配送: 王老吉 2 → 4 boxes
        delivered.performClick()
        val change = next(restaurants, DeliveryBillingActivity::class.java)
        // Product 4 goes from 2 to 4; the product added below is given no count.
        input(waitForRow(change, R.id.goodsRecyclerView) { it.name() == "王老吉" }, R.id.tvNum1, "4")
        addProduct(change, "青岛啤酒")
        waitForRow(change, R.id.goodsRecyclerView) { it.name() == "青岛啤酒" }
        change.findViewById<Button>(R.id.btnSubmit).performClick()
        val pay = next(change, DeliverySignatureActivity::class.java)
        assertEquals("配送改单完成", ShadowToast.getTextOfLatestToast())
        // Counts × 12 and × 24 (the sizes this file's load gives products 3 and 4) × 5.0 and 3.0:
        // 180 + 288 = 468.
        val bill = 3 * 12 * 5.0 + 4 * 24 * 3.0
        assertEquals(bill, deliveryOne().billMoney)

        // 现金收款: 本单金额 is pre-filled as received; 400 received leaves 68 discount
        val owed = deliveryOne().uncollectedMoney!!
        screenshot(pay, "delivery-3-cash")
        val received = waitForRow(pay, R.id.recyclerView) { it.findViewById<TextView>(R.id.tvName).text == "实收金额" }
        // The received field is pre-filled with the bill as a Double's text, "468.0".
        assertEquals("$bill", received.findViewById<EditText>(R.id.edit1).text.toString())
        received.findViewById<EditText>(R.id.edit1).setText("400")
        // 468 − 400 = 68 becomes the discount.
        assertEquals("68.0", (waitForRow(pay, R.id.recyclerView) { it.findViewById<TextView>(R.id.tvName).text == "折扣金额" })
            .findViewById<EditText>(R.id.edit1).text.toString())
        pay.findViewById<Button>(R.id.btnSubmit).performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvRight).performClick()   // 确定要提交吗？
        val sign = next(pay, SignatureActivity::class.java)
        // What is owed drops by the whole 468: the 400 received plus the 68 discount.
        assertEquals(owed - bill, deliveryOne().uncollectedMoney!!, 0.001)

        // 签字并打印 on the built-in printer
        val log = Printers.builtIn()
        // Saving the signature needs the storage permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
        val pad = sign.findViewById<SignatureView>(R.id.signatureView)
        // Down, move and up draw one stroke across the pad at y = 60, from x = 20 to x = 200.
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 20f, MotionEvent.ACTION_MOVE to 120f, MotionEvent.ACTION_UP to 200f)) {
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 60f, 0))
        }
        screenshot(sign, "delivery-4-signature")
        sign.findViewById<Button>(R.id.btnRight).performClick()
        // Signing uploads the signature and prints; the reprint question shows that printing has
        // finished.
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tvMessage)?.text?.toString() == "是否再次打印?" }
        val signUrl = deliveryOne().signUrl!!
        assertTrue(log.readLines().first().endsWith("示范配送有限公司\\n"))
        // The signature reaches the printer as a 380×380 bitmap.
        assertTrue(log.readLines().contains("bitmap 380x380"))
        // Declining the second copy closes the signature screen.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvLeft).performClick()    // no second copy
        assertTrue(sign.isFinishing)
        // The signUrl saved on the delivery is served by the server.
        assertEquals(200, (java.net.URL(signUrl).openConnection() as java.net.HttpURLConnection).responseCode)

        // back to the trip list, which reloads: what is left on the truck, then end the trip (on to unloading)
        restaurants.finish()
        // The trip screen is given a cancelled result, which makes it reload its list.
        shadowOf(trips).receiveResult(restaurants.intent, Activity.RESULT_CANCELED, null)
        val started = waitForRow(trips, R.id.recyclerView) { it.findViewById<TextView>(R.id.tvState).text == "配送中" }
        assertEquals(View.VISIBLE, started.findViewById<Button>(R.id.btnEnd).visibility)
        screenshot(trips, "delivery-5-trips")
        started.findViewById<Button>(R.id.btnRemain).performClick()
        waitFor { trips.supportFragmentManager.findFragmentByTag("remain")?.view != null }
        val remain = trips.supportFragmentManager.findFragmentByTag("remain")!!.requireView()
        // 60 boxes were loaded.
        assertEquals("装车总数：60", remain.findViewById<TextView>(R.id.tvLoadTotal).text.toString())
        // 3 + 4 = 7 boxes delivered after the change, leaving 60 − 7 = 53; the gaps are two em
        // spaces.
        assertEquals("已配送：7\u2003\u2003剩余：53", remain.findViewById<TextView>(R.id.tvDelivered).text.toString())
        started.findViewById<Button>(R.id.btnEnd).performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvRight).performClick()   // 确定结束配送吗?
        // The toast appears only once the server has ended the trip.
        waitFor { ShadowToast.getTextOfLatestToast() == "配送已结束" }
        // An ended trip is no longer among the loads to deliver.
        assertTrue(Backend.api.loadDelivery().blockingFirst().body()!!.data!!.none { it.loadId == loadId })
    }

    @Test
    fun temporaryDeliveryToAnOffPlanRestaurant() {
        val restaurants = Trips.openTrip(loadId)
        // Switches to the restaurants that are not in the line's plan.
        showOtherRestaurants(restaurants)
        waitForRow(restaurants, R.id.recyclerView) { it.title() == "川香阁" }
        // The search narrows the off-plan list down to the restaurant that the test bills.
        search(restaurants, "面馆")
        waitForRow(restaurants, R.id.recyclerView) { it.title() == "新开面馆" }.performClick()

        val billing = next(restaurants, DeliveryBillingActivity::class.java)
        input(waitForRow(billing, R.id.goodsRecyclerView) { it.name() == "王老吉" }, R.id.tvNum1, "2")
        billing.findViewById<Button>(R.id.btnSubmit).performClick()
        next(billing, DeliverySignatureActivity::class.java)
        assertEquals("临时配送开单完成", ShadowToast.getTextOfLatestToast())

        val delivered = Backend.api.deliveryRestaurantDelivered(Trips.json("""{"id":$loadId}""")).blockingFirst().body()!!.data!!
        val bill = Trips.deliveryOne(delivered.single { it.name == "新开面馆" }.delId)
        // dataType 2 marks a temporary delivery.
        assertEquals(2, bill.dataType)   // 临时配送
        assertEquals(2, bill.products.single { it.prodId == 4 }.delCount)
        // Once billed, the restaurant is no longer in the off-plan list.
        assertTrue(Backend.api.deliveryRestaurantOther(Trips.json("""{"id":$loadId}""")).blockingFirst().body()!!.data!!
            .none { it.name == "新开面馆" })
    }

    @Test
    fun billWithNothingDeliveredOrCollectedIsNotSent() {
        val restaurants = Trips.openTrip(loadId)
        // The restaurant is opened and submitted without any count typed in.
        waitForRow(restaurants, R.id.recyclerView) { it.title() == "粤港茶餐厅" }.performClick()
        val billing = next(restaurants, DeliveryBillingActivity::class.java)
        waitForRow(billing, R.id.goodsRecyclerView) { it.name() == "百威啤酒" }
        billing.findViewById<Button>(R.id.btnSubmit).performClick()

        // The app refuses a bill with 0 delivered and 0 collected in a dialog, without sending it.
        assertEquals("送与收不能同时为0。", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvMessage).text.toString())
        // Runs pending work, so a late finish would show below.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(!billing.isFinishing)
        // No delivery has reached the server.
        assertTrue(Backend.api.deliveryRestaurantDelivered(Trips.json("""{"id":$loadId}""")).blockingFirst().body()!!.data!!.isEmpty())
    }

    @Test
    fun billSentAgainAfterARefusalReportsItsBoxesOnce() {
        // line 2's load is closed and loaded anew, not approved yet: the bill at 外滩烧烤 is refused
        Backend.login()
        val api = Backend.api
        api.loadEndDelivery(Trips.json("""{"id":$loadId}""")).blockingFirst()
        api.unloadSubmit(Trips.json("""{"loadId":$loadId}""")).blockingFirst()
        api.unloadApproval(Trips.json("""{"loadId":$loadId,"isPass":true,"waitCheckEnabled":false}""")).blockingFirst()
        api.loadSubmit(Trips.json("""{"removeLoadProducts":"","loadProductBos":[{"loadCount":"30","prodId":3,"size":12},
            {"loadCount":"30","prodId":4,"size":24}],"loadCount":2,"carId":2,"driverId":3,"lineId":2}""")).blockingFirst()
        // The id of the new, pending load.
        val pending = api.loadFindOneByLineId(Trips.json("""{"lineId":2,"carId":2}""")).blockingFirst().body()!!.data!!.loadId
        Trips.signIn()
        // The bill for restaurant 5 is opened directly on the pending load.
        val billing = Robolectric.buildActivity(DeliveryBillingActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), DeliveryBillingActivity::class.java)
                .putExtra("loadId", pending).putExtra("restId", 5).putExtra("delivered", false)).setup().get()
        input(waitForRow(billing, R.id.goodsRecyclerView) { it.name() == "百威啤酒" }, R.id.tvNum1, "3")
        billing.findViewById<Button>(R.id.btnSubmit).performClick()
        // The server refuses a delivery on a load that has not been approved.
        waitFor { ShadowToast.getTextOfLatestToast() == "装车单未审核，不能配送" }

        // approved meanwhile: 提交 again goes through, and the trip is told of 3 boxes, not 6
        Backend.login()
        // Approved under the other account, then the bill is submitted again as the driver.
        api.loadApproval(Trips.json("""{"loadId":$pending,"isPass":true}""")).blockingFirst()
        Trips.signIn()
        billing.findViewById<Button>(R.id.btnSubmit).performClick()
        waitFor { billing.isFinishing }
        assertEquals(3, shadowOf(billing).resultIntent.getIntExtra("delCount", 0))
        // Both result extras count the 3 boxes once, although the bill was submitted twice.
        assertEquals(3, shadowOf(billing).resultIntent.getIntExtra("updateRestCount", 0))
    }

    @Test
    fun leavingTheTripWhileItsListIsBuiltIsNoCrash() {
        // Errors that RxJava cannot deliver to a subscriber land here instead of being thrown.
        val errors = ArrayList<Throwable>()
        RxJavaPlugins.setErrorHandler { errors.add(it) }
        val io = TestScheduler()
        // All io work waits until triggerActions runs it, so the test decides when the list's
        // building goes on.
        RxJavaPlugins.setIoSchedulerHandler { io }
        try {
            // with a position, the list's building starts by taking it
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION")
            val gps = shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java))
            gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
            gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
                latitude = 31.2360; longitude = 121.4830 })
            val trip = Robolectric.buildActivity(RestaurantDeliveryActivity::class.java,
                Intent(RuntimeEnvironment.getApplication(), RestaurantDeliveryActivity::class.java)
                    .putExtra("loadId", loadId).putExtra("lineId", 2).putExtra("status", 1)).setup()
            val waiting = trip.get().supportFragmentManager.fragments.filterIsInstance<WaitDeliveryFragment>().single()
            // Steps the io work until the fragment has taken the position.
            waitFor { io.triggerActions(); waiting.lat != 0.0 }

            // the trip is left before the built list arrives
            trip.pause().stop().destroy()
            // The remaining io work and the main looper then run after the screen has gone.
            io.triggerActions()
            shadowOf(Looper.getMainLooper()).idle()
            // No error reached RxJava's error handler.
            assertEquals(listOf<Throwable>(), errors)
        } finally {
            // Restores the default schedulers and error handler for the next tests, even when an
            // assert fails.
            RxJavaPlugins.reset()
        }
    }

    @Test
    @Config(qualifiers = "h900dp")
    fun restaurantListsGroupByLetterWithNearbyOnesFirst() {
        // no position: the plan's restaurants under their letters, W before Y
        var restaurants = Trips.openTrip(loadId)
        waitForRow(restaurants, R.id.recyclerView) { it.title() == "粤港茶餐厅" }
        // Without a position, the two planned restaurants are shown under their letters, W before
        // Y.
        assertEquals(listOf("W 外滩烧烤", "Y 粤港茶餐厅"), rows(restaurants, R.id.recyclerView).map { it.heading() })

        // 临时配送: A–Z, one heading per letter
        showOtherRestaurants(restaurants)
        waitForRow(restaurants, R.id.recyclerView) { it.title() == "新开面馆" }
        val others = rows(restaurants, R.id.recyclerView).map { it.heading() }
        // The letters that are shown appear in sorted order; a row without a letter shares the one
        // above it.
        assertEquals(others.map { it.substringBefore(' ') }.filter { it.isNotEmpty() }.sorted(),
            others.map { it.substringBefore(' ') }.filter { it.isNotEmpty() })
        assertTrue(others.containsAll(listOf("C 川香阁", "H 海鲜大排档", "L 老街小馆", "X 湘味轩", " 新开面馆")))

        // at 九江路: restaurants within gpsDistance come first under 距离, nearest first, with their distance
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION")
        val gps = shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java))
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 31.2360; longitude = 121.4830 })
        restaurants = Trips.openTrip(loadId)
        // With a position, each title has two spaces and a distance appended.
        waitForRow(restaurants, R.id.recyclerView) { it.title().startsWith("粤港茶餐厅  ") }
        val nearby = rows(restaurants, R.id.recyclerView).map { it.heading() }
        // The first row carries the distance heading and is the nearest restaurant.
        assertTrue(nearby[0], nearby[0].matches(Regex("距离 粤港茶餐厅 {2}\\d+m")))
        // The second is in the same group, so it shows no letter; its distance may have a
        // thousands separator.
        assertTrue(nearby[1], nearby[1].matches(Regex(" 外滩烧烤 {2}[\\d,]+m")))
    }

    /** A restaurant row as shown: its letter heading (if shown) and title. */
    private fun View.heading(): String {
        // Gives the letter if it is shown, or an empty string, then a space and the title, so a
        // row without a letter starts with a space.
        val letter = findViewById<TextView>(R.id.text1)
        return (if (letter.visibility == View.VISIBLE) letter.text.toString() else "") + " " + title()
    }

    /**
     * Always the current record of restaurant 5's delivery, fetched from the server.
     */
    private fun deliveryOne() = Trips.deliveryOne(delId)

    /**
     * Looked up on every read, because the delivery only exists after the first bill; single fails
     * if the restaurant has no record or more than one.
     */
    private val delId get() = Backend.api.deliveryRestaurantDelivered(Trips.json("""{"id":$loadId}""")).blockingFirst()
        .body()!!.data!!.single { it.name == "外滩烧烤" }.delId
}
