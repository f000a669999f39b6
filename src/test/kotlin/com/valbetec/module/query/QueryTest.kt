/*
 * Drives the query screen's three tabs end to end against the backend. Each test first creates
 * records through Trip or sign and opens a tab with open. It then narrows the list by tapping
 * filter entries and answering the popup with pick or its buttons, waits for the expected rows,
 * and follows a row to the screen it starts. setUp logs in as admin, runs Rx io work on the
 * calling thread and collects uncaught stream errors in crashes; tearDown undoes both and clears
 * the printer property that one test sets. rebuild reattaches a page and checks that crashes
 * stayed empty.
 */
package com.valbetec.module.query

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.valbetec.Backend
import com.valbetec.CloseScreens
import com.valbetec.row
import com.valbetec.body
import com.valbetec.R
import com.valbetec.bean.DeliveryRecord
import com.valbetec.bean.Record
import com.valbetec.common.init.SunmiPrinterManager
import com.valbetec.module.query.adapter.QueryAdapter
import com.valbetec.module.query.adapter.QueryItem
import com.valbetec.module.query.delivery.QueryDeliveryFragment
import com.valbetec.module.query.detail.QueryDetailActivity
import com.valbetec.module.unload.detail.UnloadActivity
import com.valbetec.screenshot
import com.valbetec.waitFor
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.junit.After
import org.junit.Assert.assertEquals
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
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class QueryTest {

    @get:Rule val screens = CloseScreens()

    /**
     * Set by open; rebuild and the assertions on started intents reach the activity through it, so
     * open must run before either.
     */
    private lateinit var query: QueryActivity

    /** What the app's streams threw with nothing to catch it; on a phone each ends the app. */
    private val crashes = mutableListOf<Throwable>()

    @Before
    fun setUp() {
        // Trip and sign create their records as an admin, so the login has to come before any of
        // them.
        Backend.loginAsAdmin()
        // each call runs when the screen makes it, so a filter's answer never overtakes an earlier one's
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // Errors are collected here instead of rethrown, so one does not stop the test at an
        // unrelated point; rebuild asserts that the list is still empty.
        RxJavaPlugins.setErrorHandler { crashes.add(it) }
    }

    @After
    fun tearDown() {
        // Restores the default schedulers and error handling so the trampoline and the collector
        // do not carry over into other test classes.
        RxJavaPlugins.reset()
        // The reprint test sets this property; clearing it keeps later tests off the printer path.
        System.clearProperty("sunmi.printer")
    }

    /**
     * Builds and resumes a fresh QueryActivity and selects the tab at index tab. It then polls
     * until the fragment tagged "f" plus that index (tab 1 gives "f1") exists and has a view, so
     * the page it returns can be searched at once.
     */
    private fun open(tab: Int): Fragment {
        query = Robolectric.buildActivity(QueryActivity::class.java).setup().get()
        query.findViewById<TabLayout>(R.id.tabLayout).getTabAt(tab)!!.select()
        var f: Fragment? = null
        waitFor { f = query.supportFragmentManager.findFragmentByTag("f$tab"); f?.view != null }
        return f!!
    }

    /**
     * Taps one entry of the page's filter bar, which opens a popup. In these tests 0 is the date
     * on both the load and delivery tabs, 1 is the plate on the load tab and the restaurant on the
     * delivery tab, and 2 is the status on the load and unload tabs.
     */
    private fun Fragment.filter(position: Int) =
        requireView().findViewById<RecyclerView>(R.id.filterRecyclerView).row(position).performClick()

    /**
     * Read from the current view on each use, so it finds the list again after rebuild gives the
     * page a new view.
     */
    private val Fragment.list get() = requireView().findViewById<RecyclerView>(R.id.recyclerView)

    @Test
    fun findsALoadByPlateAndStatusAndShowsItsSheet() {
        // One load of 100 boxes with one 4-box delivery to restaurant 8, carried through to the
        // approved unload, so the plate and status picks below match it.
        val trip = Trip(8, listOf(4))
        val page = open(0)
        page.filter(1)
        pick("沪C24680")
        page.filter(2)
        pick("已审核")
        // The list reloads after each pick; waiting for the expected address in the first row
        // confirms the filtered answer has been drawn.
        waitFor { page.list.text(0, R.id.tvAddress) == "三号线（新天地）" }
        screenshot(query, "query-load")

        page.list.row(0).performClick()
        // The click only records an intent, so the detail screen is built by hand from that
        // intent.
        val detail = Robolectric.buildActivity(QueryDetailActivity::class.java, shadowOf(query).nextStartedActivity).setup().get()
        assertEquals(trip.loadId, detail.queryId)
        // 100 boxes is the whole load Trip submits, not the 4 delivered.
        waitFor { detail.findViewById<TextView>(R.id.tvSum).text == "合计：100箱" }
        screenshot(detail, "query-load-detail")
    }

    @Test
    fun findsADeliveredBillByDateAndRestaurantAndReprintsIt() {
        // Three boxes go to restaurant 8 and that delivery is then signed, so its detail has a
        // signature picture to show and print.
        val trip = Trip(8, listOf(3))
        sign(trip.delIds.last())
        val page = open(1)
        // The date popup is set to today and confirmed with the right button; the assertion below
        // checks delTime against today.
        page.filter(0)
        popup().findViewById<TextView>(R.id.tvToday).performClick()
        popup().findViewById<Button>(R.id.btnRight).performClick()
        page.filter(1)
        popup().findViewById<EditText>(R.id.editRestaurant).setText("弄堂咖啡")
        popup().findViewById<Button>(R.id.btnRight).performClick()
        waitFor { page.list.text(0, R.id.tvAddress) == "弄堂咖啡" }
        // Unwraps each row's QueryItem to its DeliveryRecord so that every shown row, not just the
        // first, is checked against both filters.
        val shown = (page.list.adapter as QueryAdapter).dataList.map { (it as QueryItem).`object` as DeliveryRecord }
        // LocalDate.toString gives year-month-day, so each delTime must begin with today's date in
        // that form.
        assertTrue(shown.all { it.restName == "弄堂咖啡" && it.delTime.startsWith(LocalDate.now().toString()) })
        screenshot(query, "query-delivery")

        page.list.row(0).performClick()
        val detail = Robolectric.buildActivity(QueryDetailActivity::class.java, shadowOf(query).nextStartedActivity).setup().get()
        assertEquals(trip.delIds.last(), detail.queryId)
        // The fourth row of the detail list is taken to hold the signature; its drawable is set
        // only once the uploaded picture has loaded.
        val signature = detail.findViewById<RecyclerView>(R.id.recyclerView).row(3).findViewById<ImageView>(R.id.ivValue)
        waitFor { signature.drawable != null }
        screenshot(detail, "query-delivery-detail")

        // Deleted first so the wait below cannot pass on output left by an earlier run.
        val printLog = File("target/query-printer.log").apply { delete() }
        // Both properties are set before bindService, and what gets printed is then read back from
        // printLog.
        System.setProperty("sunmi.printer", "true")
        System.setProperty("sunmi.printer.log", printLog.path)
        SunmiPrinterManager.getInstance().bindService(detail)
        // The print action asks for confirmation first; tvRight of the newest dialog confirms it.
        detail.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_print, 0)
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvRight).performClick()
        // the text, then the signature the bill was signed with
        waitFor { printLog.exists() && printLog.readText().contains(detail.deliveryOne!!.delNo) && "bitmap 380x380" in printLog.readText() }

        // a signature that can no longer be fetched is told, not left as a silent empty print
        Backend.api.deliverySignSave(body("delId" to detail.queryId, "signUrl" to detail.deliveryOne!!.signUrl + ".gone")).blockingFirst()
        // A new detail screen built from the same intent fetches the bill again, now carrying the
        // unreachable signature address.
        val again = Robolectric.buildActivity(QueryDetailActivity::class.java, detail.intent).setup().get()
        // Printing is only attempted once the reloaded bill is present.
        waitFor { again.deliveryOne != null }
        again.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_print, 0)
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvRight).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "签名图片加载失败，未打印" }
    }

    /** Signs the bill as the signature screen does: the picture goes up, its address is stored with the bill. */
    private fun sign(delId: Int) {
        // A 120x60 dark grey PNG made in memory serves as the signature picture.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(120, 60, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.DKGRAY) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val file = MultipartBody.Part.createFormData("file", "sign.png", RequestBody.create(MediaType.parse("image/*"), png.toByteArray()))
        // The upload answers with the stored file's url, which the bill then keeps as signUrl; the
        // !! chain fails the test if any part of the answer is missing.
        val url = Backend.api.commonFileUpload(RequestBody.create(MediaType.parse("text/*"), "sign"), file).blockingFirst().body()!!.data!!.url!!
        Backend.api.deliverySignSave(body("delId" to delId, "signUrl" to url)).blockingFirst()
    }

    @Test
    fun findsAnUnloadByStatusAndOpensItReadOnly() {
        // Two boxes delivered; Trip ends with the unload approved, which is the status picked
        // below.
        val trip = Trip(8, listOf(2))
        val page = open(2)
        page.filter(2)
        pick("清点已审核")
        waitFor { page.list.text(0, R.id.tvLoadNo) == "单号：${trip.loadNo}" }
        screenshot(query, "query-unload")

        page.list.row(0).performClick()
        // The unload tab does not open the detail screen. Its row starts UnloadActivity with the
        // load's id and isQuery set.
        val next = shadowOf(query).nextStartedActivity
        assertEquals(UnloadActivity::class.java.name, next.component!!.className)
        assertEquals(trip.loadId, next.getIntExtra("id", 0))
        assertTrue(next.getBooleanExtra("isQuery", false))
    }

    @Test
    fun dateFilterSendsTheChosenDaysAndResetDropsIt() {
        // One box delivered; only the record matters, so the Trip is not kept.
        Trip(8, listOf(1))
        val page = open(0)
        page.filter(1)
        pick("沪C24680")
        // Kept across filter changes: the page refills this same adapter each time, so the later
        // waits read it.
        val adapter = page.list.adapter as QueryAdapter
        page.filter(0)
        popup().findViewById<TextView>(R.id.tvLastMonth).performClick()
        popup().findViewById<Button>(R.id.btnRight).performClick()
        // A last-month range leaves out the load made today, so the list empties and position 0
        // becomes the empty row.
        waitFor { adapter.isEmpty() && page.list.text(0, R.id.tvEmpty) == "暂无记录" }
        page.filter(0)
        popup().findViewById<TextView>(R.id.tvToday).performClick()
        popup().findViewById<Button>(R.id.btnRight).performClick()
        waitFor { !adapter.isEmpty() }
        page.filter(0)
        popup().findViewById<TextView>(R.id.tvLastMonth).performClick()
        // Choosing last month but leaving with the left button resets the date filter instead of
        // applying it, so the load stays listed.
        popup().findViewById<Button>(R.id.btnLeft).performClick()
        waitFor { !adapter.isEmpty() }
    }

    @Test
    fun scrollingLoadsPagesUntilTheLastAndTotalsCoverThemAll() {
        // 21 deliveries of 1 to 21 boxes to restaurant 9. At 20 rows a page, the first page holds
        // 20 and scrolling must fetch the 21st.
        Trip(9, (1..21).toList())
        val page = open(1) as QueryDeliveryFragment
        page.filter(1)
        popup().findViewById<EditText>(R.id.editRestaurant).setText("石库门本帮菜")
        popup().findViewById<Button>(R.id.btnRight).performClick()
        val adapter = page.list.adapter as QueryAdapter
        waitFor { adapter.itemCount == 20 && page.list.text(0, R.id.tvAddress) == "石库门本帮菜" }
        // Scrolls to the last row and advances the main looper 3 seconds so the scroll finishes
        // and any load-more it triggers is sent.
        fun scrollToEnd() {
            page.list.smoothScrollToPosition(adapter.itemCount - 1)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        }
        // Relies on the presenter's own last-page flag; each pass must add rows before the next
        // scroll.
        while (!page.presenter.page.isLast) {
            val before = adapter.itemCount
            scrollToEnd()
            waitFor { adapter.itemCount > before }
        }
        val all = adapter.itemCount
        // One more scroll after the last page must neither fetch again nor add rows.
        scrollToEnd()
        assertEquals(all, adapter.itemCount)
        // The text1 total must equal delCount summed over every loaded page, not just the first 20
        // rows.
        val delivered = adapter.dataList.sumOf { ((it as QueryItem).`object` as DeliveryRecord).delCount }
        assertEquals("送货: $delivered", page.requireView().findViewById<TextView>(R.id.text1).text)
        // the rebuilt view shows page 1 and the totals again
        page.rebuild()
        waitFor { adapter.itemCount == 20 && page.requireView().findViewById<TextView>(R.id.text1).text == "送货: $delivered" }
    }

    @Test
    fun aRebuiltLoadPageShowsEachLoadOnce() {
        // 21 separate loads, one more than a page, so scrolling adds a second page before the
        // rebuild.
        repeat(21) { Trip(8, listOf(1)) }
        val page = open(0)
        val adapter = page.list.adapter as QueryAdapter
        waitFor { adapter.itemCount == 20 }
        page.list.smoothScrollToPosition(19)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // A count above 20 means the second page arrived. After rebuild the list must restart at
        // page 1 instead of adding page 1 to what it already held.
        waitFor { adapter.itemCount > 20 }
        page.rebuild()
        waitFor { adapter.itemCount == 20 }
        val ids = adapter.dataList.map { ((it as QueryItem).`object` as Record).loadId }
        // Any load shown twice would make the distinct list shorter than the list itself.
        assertEquals(ids.distinct(), ids)
    }

    /**
     * Detaches and attaches the page as a host that keeps it does, the first new view going again before its
     * answers come, so they arrive with no view.
     */
    private fun Fragment.rebuild() {
        val fragments = query.supportFragmentManager
        fragments.beginTransaction().detach(this).commitNow()
        fragments.beginTransaction().attach(this).commitNow()
        // Detaching again at once leaves the answers for the first reattached view pending until
        // the idle below, when no view exists.
        fragments.beginTransaction().detach(this).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        // Errors raised while those answers are handled land in crashes rather than in the test,
        // so they are checked here.
        assertEquals(emptyList<Throwable>(), crashes)
        // This final attach gives the page the view that the caller then waits on.
        fragments.beginTransaction().attach(this).commitNow()
    }
}
