/*
 * Drives the trip's route screen, and the billing screen it leads to, under Robolectric. setUp
 * builds the trip through Trips: an approved load, a sign-in, and one delivery already made.
 * openRoute goes from the trip screen's toolbar to the route list and waits until both stops are
 * bound, and each test starts from there. The first test changes the delivered stop's bill and
 * checks the count stored on the server. The second opens the map sheet through navigateWith and
 * checks the view intent handed to a map app, then checks the toast for a restaurant with no
 * position.
 */
package com.valbetec.module.nav

import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.valbetec.CloseScreens
import com.valbetec.R
import com.valbetec.common.dialog.NavDialogFragment
import com.valbetec.module.delivery.Trips
import com.valbetec.module.delivery.billing.DeliveryBillingActivity
import com.valbetec.module.delivery.input
import com.valbetec.module.delivery.name
import com.valbetec.module.delivery.next
import com.valbetec.module.delivery.rows
import com.valbetec.module.delivery.search
import com.valbetec.module.delivery.showOtherRestaurants
import com.valbetec.module.delivery.title
import com.valbetec.module.delivery.waitForRow
import com.valbetec.module.nav.restaurant.NavRestaurantActivity
import com.valbetec.module.signature.delivery.DeliverySignatureActivity
import com.valbetec.waitFor
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Job 17 (and 14b): the trip's stops in plan order, billing from them, and navigation by the map apps. */
@RunWith(RobolectricTestRunner::class)
class NavRestaurantTest {

    @get:Rule val screens = CloseScreens()

    /**
     * Both ids are set afresh in setUp before every test. loadId feeds openRoute and
     * Trips.openTrip, and delId is read back after the bill change.
     */
    private var loadId = 0
    private var delId = 0

    @Before
    fun setUp() {
        // The load is made first because deliver takes its id.
        loadId = Trips.approvedLoad()
        Trips.signIn()
        // The pair 4 to 2 is the product id and count; the first test later raises that same
        // product to 3.
        delId = Trips.deliver(loadId, 5, 4 to 2)   // 外滩烧烤 has had 2 boxes of 王老吉
    }

    @Test
    fun routeListsTheStopsInPlanOrderAndChangesADeliveredBill() {
        val route = openRoute()
        // Each row is read as sort number, restaurant name and right-hand label, joined by spaces.
        // The stop that already has a delivery shows the change label, and the other shows the
        // new-bill label.
        assertEquals(listOf("1 外滩烧烤 配送改单", "2 粤港茶餐厅 配送开单"), rows(route, R.id.recyclerView).map {
            listOf(R.id.tvSort, R.id.text1, R.id.tvRight2).joinToString(" ") { id -> it.findViewById<TextView>(id).text } })

        // Tapping the left part of the first row, the stop with the delivery, opens billing in
        // change mode.
        rows(route, R.id.recyclerView)[0].findViewById<View>(R.id.layoutLeft).performClick()
        val change = next(route, DeliveryBillingActivity::class.java)
        assertEquals("配送改单", change.findViewById<TextView>(R.id.tvToolbarTitle).text)
        // The goods list fills after the screen opens, so the row is waited for before typing 3
        // over the earlier 2.
        input(waitForRow(change, R.id.goodsRecyclerView) { it.name() == "王老吉" }, R.id.tvNum1, "3")
        change.findViewById<Button>(R.id.btnSubmit).performClick()
        // Submitting moves on to the signature screen, and the toast is read only after that
        // screen has started.
        next(change, DeliverySignatureActivity::class.java)
        assertEquals("配送改单完成", ShadowToast.getTextOfLatestToast())
        // The server record for delId must now hold 3 for product 4, so the change reached the
        // backend and not just the screen.
        assertEquals(3, Trips.deliveryOne(delId).products.single { it.prodId == 4 }.delCount)
    }

    @Test
    fun mapNavigationHandsTheRestaurantToTheInstalledMapApp() {
        val route = openRoute()
        // The second row is the stop without a delivery, so billing opens in new-bill mode.
        rows(route, R.id.recyclerView)[1].findViewById<View>(R.id.layoutLeft).performClick()
        val billing = next(route, DeliveryBillingActivity::class.java)   // 粤港茶餐厅, 配送开单

        navigateWith(billing, R.id.text2)   // 高德地图, not installed
        assertEquals("请先安装该地图", ShadowToast.getTextOfLatestToast())

        // Registering that package name with the shadow package manager is what makes the same tap
        // start an activity instead of showing the toast.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply { packageName = "com.autonavi.minimap" })
        navigateWith(billing, R.id.text2)
        // nextStartedActivity hands over the intent the billing screen started, here the map app's
        // view intent.
        val map = shadowOf(billing).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, map.action)
        assertEquals("com.autonavi.minimap", map.`package`)
        // The destination travels as query parameters of the data URI: latitude, longitude, and
        // the address as the name.
        val uri = Uri.parse(map.dataString)
        assertEquals(listOf("31.2362", "121.4839", "上海市黄浦区九江路500号"),
            listOf("dlat", "dlon", "dname").map { uri.getQueryParameter(it) })

        // a restaurant without GPS position (新开面馆, 临时配送) cannot be navigated to
        val trip = Trips.openTrip(loadId)
        // Restaurants outside the plan appear only after showing other restaurants. Waiting for a
        // known one confirms the list has loaded before the search runs.
        showOtherRestaurants(trip)
        waitForRow(trip, R.id.recyclerView) { it.title() == "川香阁" }
        search(trip, "面馆")
        waitForRow(trip, R.id.recyclerView) { it.title() == "新开面馆" }.performClick()
        // The nav action is fired straight on the toolbar menu instead of through navigateWith,
        // because no sheet is expected to open here.
        next(trip, DeliveryBillingActivity::class.java).findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_nav, 0)
        assertEquals("此餐厅需添加GPS定位信息", ShadowToast.getTextOfLatestToast())
    }

    /** The trip screen's 导航: its stops. */
    private fun openRoute(): NavRestaurantActivity {
        val trip = Trips.openTrip(loadId)
        // The toolbar's right-hand text opens the route screen.
        trip.findViewById<TextView>(R.id.tvToolbarRight).performClick()
        val route = next(trip, NavRestaurantActivity::class.java)
        // Waiting for the second stop's name means both rows are bound before the tests index into
        // them.
        waitForRow(route, R.id.recyclerView) { it.findViewById<TextView>(R.id.text1).text == "粤港茶餐厅" }
        return route
    }

    /** The billing screen's map menu, then a map in the sheet it opens. */
    private fun navigateWith(billing: DeliveryBillingActivity, map: Int) {
        billing.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_nav, 0)
        var sheet: NavDialogFragment? = null
        // The sheet is a fragment tagged nav_map, and its view exists only after the fragment
        // manager has run. The lookup is therefore repeated inside waitFor until both the fragment
        // and its view are present.
        waitFor { sheet = billing.supportFragmentManager.findFragmentByTag("nav_map") as NavDialogFragment?; sheet?.view != null }
        // map is the id of one map app's entry in the sheet; the test passes text2.
        sheet!!.requireView().findViewById<TextView>(map).performClick()
    }
}
