/*
 * Shows the stops of one delivery line as a numbered list, with each stop's distance from the
 * device, and opens billing for a chosen stop. On every resume it asks for a GPS fix into lat/lon
 * and asks the presenter for the line's navigation list. The presenter answers through
 * toLineNavigation, which fills in distances on a background thread and hands the list to the
 * inner Adapter on the main thread. Pull-to-refresh repeats the request, and onEnd clears its
 * spinner. Tapping a row's left area starts DeliveryBillingActivity with that stop's ids,
 * coordinates and delivery state.
 */
package com.valbetec.module.nav.restaurant

import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.valbetec.R
import com.valbetec.base.CommonActivity
import com.valbetec.bean.LocationAddress
import com.valbetec.bean.Navigation
import com.valbetec.bean.RestaurantForLine
import com.valbetec.common.LocationUtils
import com.valbetec.common.MapUtil
import com.valbetec.common.adapter.SampleAdapter
import com.valbetec.common.adapter.SampleHolder
import com.valbetec.common.view.DividerView
import com.valbetec.module.delivery.billing.DeliveryBillingActivity
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.text.NumberFormat
import javax.inject.Inject

class NavRestaurantActivity : CommonActivity(), NavRestaurantContract.View {

    /**
     * Injected through NavRestaurantModule, which binds NavRestaurantPresenter with this activity
     * as its view.
     */
    @Inject lateinit var presenter: NavRestaurantContract.Presenter
    private lateinit var adapter: Adapter
    /**
     * Both ids come from the launching intent in onCreate and fall back to 0 when the extra is
     * absent; they are sent unchanged with every request, and loadId is also forwarded to billing.
     */
    private var lineId = 0
    private var loadId = 0
    private val numberFormat = NumberFormat.getNumberInstance()
    /**
     * Set only by the location listener; they stay 0.0 until it has fired, so distances computed
     * before that are measured from coordinates 0,0.
     */
    var lat: Double = 0.0
    var lon: Double = 0.0

    private fun location() {
        LocationUtils.getGPSLocation(this, object : LocationUtils.OnLocationListener {
            override fun onLocation(location: Location?, latitude: Double, longitude: Double) {
                lat = latitude
                lon = longitude
            }
        })
    }

    private fun request() {
        presenter.lineNavigation(lineId, loadId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nav_restaurant)

        lineId = intent.getIntExtra("lineId", 0)
        loadId = intent.getIntExtra("loadId", 0)

        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setColorSchemeResources(R.color.colorPrimary)
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                request()
            }
        })

        adapter = Adapter()
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    /**
     * Clears the pull-to-refresh indicator on top of the base handling, so a swipe that called
     * request() does not keep spinning.
     */
    override fun onEnd() {
        super.onEnd()
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
    }

    /**
     * Location and list are both renewed on every return to the screen, so the list is reloaded
     * after coming back from DeliveryBillingActivity.
     */
    override fun onResume() {
        super.onResume()
        location()
        request()
    }

    override fun toLineNavigation(data: MutableList<Navigation>) {
        // subscribeOn(io) runs the distance loop off the main thread, and observeOn(mainThread)
        // moves delivery to the UI thread, where the adapter may be touched.
        Observable.create(object : ObservableOnSubscribe<ArrayList<Navigation>> {
            override fun subscribe(emitter: ObservableEmitter<ArrayList<Navigation>>) {
                // Distance from the current position, only for entries with valid coordinates
                data.forEach {
                    // Coordinates must be strictly greater than zero, so 0.0 or negative values
                    // are skipped too; a skipped entry keeps whatever distance it already held.
                    if (it.latitude != null && it.longitude != null && it.latitude!! > 0.0 && it.longitude!! > 0.0) {
                        it.distance = MapUtil.getDistance(lat, lon, it.latitude!!, it.longitude!!).toInt()
                    }
                }
                // The same list the presenter passed in, now carrying distances, is emitted once
                // and then the stream completes.
                emitter.onNext(data as ArrayList<Navigation>)
                emitter.onComplete()
            }

        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : Observer<List<Navigation>> {
                    // Loading is shown at subscription and hidden in onComplete, after onNext has
                    // already replaced the adapter data.
                    override fun onSubscribe(d: Disposable) {
                        showLoading()
                    }

                    override fun onNext(list: List<Navigation>) {
                        adapter.dataList = list
                        adapter.notifyDataSetChanged()
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {
                        hideLoading()
                    }

                })
    }

    override fun toLineRestaurants(list: MutableList<RestaurantForLine>) {
    }

    inner class Adapter : SampleAdapter<Navigation>() {
        override fun onBindViewHolder(holder: SampleHolder<Navigation>, position: Int) {
            super.onBindViewHolder(holder, position)
            // The top spacer appears only on the first row and the divider is hidden on the last;
            // with three rows, row 0 shows the spacer and row 2 has no divider.
            holder.containerView.findViewById<Space>(R.id.space).visibility = if (position == 0) View.VISIBLE else View.GONE
            holder.containerView.findViewById<DividerView>(R.id.line).visibility = if (position == dataList.size - 1) View.INVISIBLE else View.VISIBLE

            val data: Navigation? = getData(position)
            // The sequence number is the 1-based position, so row 0 shows 1.
            holder.containerView.findViewById<TextView>(R.id.tvSort).text = (position + 1).toString()
            holder.containerView.findViewById<TextView>(R.id.text1).text = data!!.name
            holder.containerView.findViewById<TextView>(R.id.text2).text = data.address
            try {
                // Uses the default-locale number format with an "m" suffix, for example 1234
                // becomes "1,234m" where commas group digits; if formatting throws, text3 is not
                // assigned.
                holder.containerView.findViewById<TextView>(R.id.text3).text = numberFormat.format(data.distance) + "m"
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Both branches set the label and the enabled state of the name and number, so a
            // recycled holder never keeps the previous row's state.
            if (data.isDelivery) {
                holder.containerView.findViewById<TextView>(R.id.tvRight2).text = "配送改单"
                holder.containerView.findViewById<TextView>(R.id.text1).isEnabled = false
                holder.containerView.findViewById<TextView>(R.id.tvSort).isEnabled = false
            } else {
                holder.containerView.findViewById<TextView>(R.id.tvRight2).text = "配送开单"
                holder.containerView.findViewById<TextView>(R.id.text1).isEnabled = true
                holder.containerView.findViewById<TextView>(R.id.tvSort).isEnabled = true
            }

            // data is captured per bind, so each click sends the stop shown in that row.
            holder.containerView.findViewById<LinearLayout>(R.id.layoutLeft).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val intent = Intent(this@NavRestaurantActivity, DeliveryBillingActivity::class.java)
                    intent.putExtra("loadId", loadId)
                    intent.putExtra("restId", data.id)
                    // delId is only added when present, so the billing screen sees no extra at all
                    // for stops without one.
                    if (data.delId != null) {
                        intent.putExtra("delId", data.delId!!)
                    }

                    // Missing coordinates are passed as 0.0 so LocationAddress always gets two
                    // numbers.
                    val address = LocationAddress(if (data.latitude != null) data.latitude!! else 0.0, if (data.longitude != null) data.longitude!! else 0.0,
                            data.address)
                    intent.putExtra("navigation", address)
                    intent.putExtra("delivered", data.isDelivery)
                    startActivity(intent)
                }
            })
        }

        override fun getLayoutId(): Int {
            return R.layout.item_nav_rest
        }
    }
}
