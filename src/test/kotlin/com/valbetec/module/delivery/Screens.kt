package com.valbetec.module.delivery

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.valbetec.R
import com.valbetec.module.select.SelectGoodsActivity
import com.valbetec.waitFor
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/* Driving the delivery screens as a user: follow started screens, find list rows, type. */

/** The screen `from` started last, created as Android would (it must be a `type`). */
fun <T : Activity> next(from: Activity, type: Class<T>): T {
    var intent: Intent? = null
    waitFor { intent = shadowOf(from).nextStartedActivity; intent != null }
    assertEquals(type.name, intent!!.component!!.className)
    return Robolectric.buildActivity(type, intent).setup().get()
}

/** The rows shown by the visible lists with that id (in the activity or its current page). */
fun rows(activity: Activity, listId: Int): List<View> {
    shadowOf(Looper.getMainLooper()).idle()
    return activity.window.decorView.findShown(listId, RecyclerView::class.java)
        .flatMap { list -> (0 until list.childCount).map { list.getChildAt(it) } }
}

/** The first shown row that matches, once it is there. */
fun waitForRow(activity: Activity, listId: Int, match: (View) -> Boolean): View {
    var row: View? = null
    waitFor {
        row = rows(activity, listId).firstOrNull { runCatching { match(it) }.getOrDefault(false) }
        row != null
    }
    return row!!
}

/**
 * Turns the trip screen to its 临时配送 page at once, and its tab follows. Tapping that tab slides the pager across two
 * pages, and if the page's list gets its data mid-slide it may never be laid out: the pager's next layout drops the
 * page, SwipeRefreshLayout asks for a layout as it is detached, and the window, dropping that request, clears the
 * page's pending layout above the list too. It happens on a phone as well (AndroidX, not the app).
 */
fun showOtherRestaurants(trip: Activity) {
    trip.findViewById<ViewPager2>(R.id.re_viewPager).setCurrentItem(2, false)
    val tabs = trip.findViewById<TabLayout>(R.id.tabLayout)
    assertEquals("临时配送", tabs.getTabAt(tabs.selectedTabPosition)!!.text)
}

/** Types into the search box of the page shown. */
fun search(activity: Activity, text: String) =
    activity.window.decorView.findShown(R.id.editSearch, EditText::class.java).single().setText(text)

/** Title of a restaurant row. */
fun View.title() = findViewById<TextView>(R.id.tvTitle).text.toString()

/** Product name of a bill row. */
fun View.name() = findViewById<TextView>(R.id.tvGoodsName).text.toString()

/** Types a count into a bill row: tvNum1 送, tvNum2 收, tvNum3 退箱, tvNum4 退套, tvNum5 赠. */
fun input(row: View, field: Int, text: String) =
    row.findViewById<View>(field).findViewById<EditText>(R.id.editInput).setText(text)

/** 添加产品 on a bill: picks the product by name in the goods picker and hands the choice back. */
fun addProduct(bill: Activity, name: String) {
    bill.findViewById<View>(R.id.btnAdd).performClick()
    val pick = next(bill, SelectGoodsActivity::class.java)
    waitForRow(pick, R.id.recyclerView) { it.findViewById<TextView>(R.id.tvName).text == name }.performClick()
    pick.findViewById<Button>(R.id.btnSubmit).performClick()
    shadowOf(bill).receiveResult(pick.intent, shadowOf(pick).resultCode, shadowOf(pick).resultIntent)
}

private fun <T : View> View.findShown(id: Int, type: Class<T>): List<T> {
    val found = ArrayList<T>()
    if (this.id == id && type.isInstance(this) && isShown) found.add(type.cast(this))
    if (this is ViewGroup) for (i in 0 until childCount) found.addAll(getChildAt(i).findShown(id, type))
    return found
}
