/*
 * Shows the restaurants still waiting for delivery on one load as a list grouped by first letter,
 * with the nearest ones grouped under "@". presenter.getDeliver(loadId) fetches the data, and
 * toDeliverDataList hands it to toDataList, which builds RestaurantItems on an io thread and
 * publishes them to the adapter and waitAllList on the main thread. Search text filters
 * waitAllList by name or address, and side bar letters scroll to the first matching row. When the
 * billing screen returns RESULT_OK, the matching restaurant's counters are updated, the restaurant
 * is removed, it is handed to the host through callBack, and the rest are regrouped by
 * restaurantSort. The lat and lon fields are shared by both builders, and presenter must be set
 * before onViewCreated runs because request() uses it there.
 */
package com.valbetec.module.delivery.restaurant.wait

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.valbetec.R
import com.valbetec.base.CommonFragment
import com.valbetec.bean.Dictionary
import com.valbetec.bean.LocationAddress
import com.valbetec.bean.Restaurant
import com.valbetec.common.DictionaryUtils
import com.valbetec.common.DisplayUtils
import com.valbetec.common.LocationUtils
import com.valbetec.common.MapUtil
import com.valbetec.common.PinyinComparator
import com.valbetec.common.Utils
import com.valbetec.common.adapter.OnItemClickListener
import com.valbetec.common.adapter.PageAdapter
import com.valbetec.common.view.SideBar
import com.valbetec.common.view.SpacesItemDecoration
import com.valbetec.module.delivery.adapter.RestaurantAdapter
import com.valbetec.module.delivery.adapter.RestaurantItem
import com.valbetec.module.delivery.billing.DeliveryBillingActivity
import com.valbetec.module.nav.restaurant.NavRestaurantActivity
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Collections

/**
 * Acts as the presenter's view, receiving toDeliverDataList and onEnd, and as the side bar's
 * letter listener.
 */
class WaitDeliveryFragment : CommonFragment(), WaitDeliveryContract.View,
    SideBar.OnTouchingLetterChangedListener {

    /**
     * Shows either waitAllList or waitSearchList, and both hold the same RestaurantItem objects.
     */
    private lateinit var adapter: RestaurantAdapter
    lateinit var presenter: WaitDeliveryContract.Presenter
    /**
     * Holds the full list from the last build; onNext replaces it, the result handler shrinks it,
     * and search reads from it.
     */
    private var waitAllList = arrayListOf<RestaurantItem>()
    /**
     * Reused for every non-empty search and cleared before each one, so the adapter sees its
     * contents change.
     */
    private var waitSearchList = arrayListOf<RestaurantItem>()
    /**
     * Read from the host intent in initView, defaulting to 0; it keys the presenter request and is
     * passed to the billing and navigation screens.
     */
    private var loadId: Int = 0
    private var lineId: Int = 0
    private var status: Int = 0
    /**
     * Set in onAttach and used to pass a finished restaurant to the host.
     */
    private lateinit var callBack: PageAdapter.FragmentMessageI
    /**
     * Keeps only the subscription from the latest toDataList call, so onDestroy can dispose it.
     */
    private var disposable: Disposable? = null

    /**
     * Written by the location() callback; the builders read whatever values these hold when they
     * run, which may still be 0.0 before any fix arrives.
     */
    var lat: Double = 0.0
    var lon: Double = 0.0
    /**
     * The non-null assertion runs when the fragment is constructed, so a missing dictionary throws
     * at that point.
     */
    private val dictionary: Dictionary = DictionaryUtils.getInstance().dictionary!!

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host context does not implement FragmentMessageI.
        callBack = context as PageAdapter.FragmentMessageI
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout must provide swipeRefreshLayout, recyclerView, sideBar, editSearch and
        // layoutSearch, all of which are looked up by id later.
        return inflater.inflate(R.layout.fragment_recycler, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // initView runs first so the adapter and listeners exist before any data arrives from
        // request().
        initView()
        request()
    }

    private fun initView() {
        // Throws if the fragment has no activity; missing extras read as 0.
        loadId = activity?.intent!!.getIntExtra("loadId", 0)
        lineId = activity?.intent!!.getIntExtra("lineId", 0)
        status = activity?.intent!!.getIntExtra("status", 0)
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            .setColorSchemeResources(R.color.colorPrimary)
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            .setOnRefreshListener {
                refresh()
            }
        adapter = RestaurantAdapter()
        val myRecyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        myRecyclerView.adapter = adapter
        // Adds 0.5 dp of transparent spacing between rows.
        val spacingInPixels = DisplayUtils.dip2px(activity!!, 0.5f)
        val color = resources.getColor(android.R.color.transparent)
        myRecyclerView.addItemDecoration(SpacesItemDecoration(spacingInPixels, color))
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                val item = adapter.getData(position)
                val data = item.data
                // Clicks on rows whose data is not a Restaurant do nothing.
                if (data is Restaurant) {
                    val intent = Intent(activity, DeliveryBillingActivity::class.java)
                    intent.putExtra("loadId", loadId)
                    intent.putExtra("restId", data.id)
                    intent.putExtra("delId", data.delId)
                    // The navigation extra is added only when both coordinates are present;
                    // otherwise the billing screen gets no LocationAddress.
                    if (data.latitude != null && data.longitude != null) {
                        intent.putExtra(
                            "navigation",
                            LocationAddress(
                                data.latitude!!,
                                data.longitude!!,
                                data.address
                            )
                        )
                    }
                    intent.putExtra("selectedTabPosition", 0)
                    intent.putExtra("delivered", false)
                    // The screen is launched through registerActivity so its result can move the
                    // restaurant out of this list.
                    registerActivity.launch(intent)
                }
            }
        })
        requireView().findViewById<SideBar>(R.id.sideBar)
            .setOnTouchingLetterChangedListener(this)

        // The toolbar button lives in the host activity's layout, so it is found through the
        // activity rather than this view.
        activity!!.findViewById<TextView>(R.id.tvToolbarRight).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent(activity, NavRestaurantActivity::class.java)
                intent.putExtra("lineId", lineId)
                intent.putExtra("loadId", loadId)
                startActivity(intent)
            }
        })

        requireView().findViewById<EditText>(R.id.editSearch)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?, start: Int, count: Int, after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?, start: Int, before: Int, count: Int
                ) {
                }

                // Filters on every text change; an empty box restores the full list.
                override fun afterTextChanged(editable: Editable?) {
                    showData(editable.toString())
                }
            })

        requireView().findViewById<EditText>(R.id.editSearch).setOnEditorActionListener(
            object : TextView.OnEditorActionListener {
                override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        showData(v.text.toString())
                    }
                    // Returning false leaves the editor action unconsumed, so default handling
                    // still runs after filtering.
                    return false
                }
            })
    }

    /**
     * Only asks for a fix and stores it in lat and lon from the callback; it does nothing while
     * the fragment is detached.
     */
    private fun location() {
        val activity: FragmentActivity? = activity
        if (activity != null) {
            LocationUtils.getGPSLocation(activity, object : LocationUtils.OnLocationListener {
                override fun onLocation(location: Location?, latitude: Double, longitude: Double) {
                    lat = latitude
                    lon = longitude
                }

            })
        }
    }

    /**
     * Pull-to-refresh skips the loading indicator and stops the spinner immediately instead of
     * waiting for onEnd.
     */
    private fun refresh() {
        presenter.getDeliver(loadId)
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
    }

    /**
     * The loading indicator shown here is hidden in toDeliverDataList.
     */
    private fun request() {
        showLoading()
        presenter.getDeliver(loadId)
    }

    override fun onEnd() {
        super.onEnd()
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
    }

    /**
     * The scan starts at row 0. "#" scrolls smoothly to the top instead. Any failure while reading
     * a row's letters is printed and the touch is ignored.
     */
    override fun onTouchingLetterChangedListener(s: String?) {
        try {
            if ("#" != s) {
                for (j in 0 until adapter.dataList.size) {
                    // An item with empty letters throws here, and the catch below swallows it.
                    val letter = adapter.getData(j).letters[0]
                    s + "==" + letter
                    // Scrolls to the first row whose first letter equals the touched one; if no
                    // row matches, the list stays where it is.
                    if (letter.toString() == s) {
                        requireView().findViewById<RecyclerView>(R.id.recyclerView)
                            .scrollToPosition(j)
                        break
                    }
                }
            } else {
                requireView().findViewById<RecyclerView>(R.id.recyclerView)
                    .smoothScrollToPosition(0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun toDeliverDataList(data: List<Restaurant>) {
        // Copies the list and starts the asynchronous build; loading is hidden right after the
        // build starts, before the new rows are shown.
        toDataList(ArrayList(data))
        hideLoading()
    }

    override fun onDestroy() {
        // The presenter is detached and the list building disposed first, so no later result
        // reaches this view.
        presenter.onDetachView()
        disposable?.dispose()
        waitAllList.clear()
        super.onDestroy()
    }

    /**
     * Handles the billing screen's result: only RESULT_OK with data changes anything.
     */
    private val registerActivity =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.data != null && result.resultCode == Activity.RESULT_OK) {
                // The extras default to 0, so a missing restId matches only a restaurant whose id
                // is 0.
                val restId = result.data?.getIntExtra("restId", 0)
                val delCount = result.data?.getIntExtra("delCount", 0)
                val recyCount = result.data?.getIntExtra("recyCount", 0)
                val backCount = result.data?.getIntExtra("backCount", 0)
                val updateRestCount = result.data?.getIntExtra("updateRestCount", 0)
                val iterator = waitAllList.iterator()
                while (iterator.hasNext()) {
                    val item = iterator.next()
                    val data = item.data as Restaurant
                    // Only the first restaurant with a matching id is updated. Its three counts
                    // are overwritten, while restCount is increased: for example, restCount 3 with
                    // updateRestCount 2 becomes 5.
                    if (data.id == restId) {
                        data.delCount = delCount!!
                        data.recyCount = recyCount!!
                        data.backCount = backCount!!
                        data.restCount = data.restCount + updateRestCount!!
                        // The item leaves waitAllList before the host receives the restaurant, so
                        // it is no longer listed here.
                        iterator.remove()
                        callBack.transferRestaurant(data)
                        break
                    }
                }
                // Runs whether or not a match was found. The adapter gets freshly built items,
                // while waitAllList keeps the earlier item objects minus the removed one.
                adapter.setDataList(restaurantSort(waitAllList))
                adapter.notifyDataSetChanged()
            }
        }

    fun toDataList(data: ArrayList<Restaurant>) {

        // Starts a location request; the grouping below uses the lat and lon stored at the moment
        // it runs.
        location()

        Observable.create(object : ObservableOnSubscribe<ArrayList<RestaurantItem>> {
            override fun subscribe(emitter: ObservableEmitter<ArrayList<RestaurantItem>>) {

                val tempItems = arrayListOf<RestaurantItem>()
                // These defaults are kept when either dictionary list is empty or reading a value
                // throws; only the first element of each list is read.
                var radius = 5000
                var amount = 5
                try {
                    for (element in dictionary.delivery.gpsDistance) {
                        radius = element.asJsonObject["value"].asInt
                        break
                    }

                    for (element in dictionary.delivery.gpsAmount) {
                        amount = element.asJsonObject["value"].asInt
                        break
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // The nearest restaurants within the radius are listed under "@"
                val sortList = arrayListOf<RestaurantItem>()
                for (restaurant in data) {
                    val latitude = restaurant.latitude
                    val longitude = restaurant.longitude
                    // Coordinates must be non-null and strictly positive to be measured, so
                    // restaurants without them never join the "@" group.
                    if (latitude != null && longitude != null && latitude > 0.0 && longitude > 0.0) {
                        val distance = MapUtil.getDistance(lat, lon, latitude, longitude)
                        if (distance < radius) {
                            sortList.add(RestaurantItem("@", restaurant, distance.toInt()))
                        }
                    }
                }

                // After sorting with PinyinComparator, only the first `amount` items are kept. For
                // example, with 8 restaurants inside the radius and amount 5, five are grouped
                // under "@" and the other three fall back to letter groups.
                Collections.sort(sortList, PinyinComparator())
                val nearbyRestaurant = sortList.take(amount)
                // The set holds the Restaurant objects themselves, so the membership test relies
                // on Restaurant's equality.
                val nearbyData = HashSet<Any?>()
                for (restaurantItem in nearbyRestaurant) {
                    nearbyData.add(restaurantItem.data)
                }

                // The second pass keeps the input order and recomputes distances; only the chosen
                // nearby restaurants carry a distance.
                for (restaurant in data) {
                    val latitude = restaurant.latitude
                    val longitude = restaurant.longitude
                    if (latitude != null && longitude != null && latitude > 0.0 && longitude > 0.0) {
                        val distance = MapUtil.getDistance(lat, lon, latitude, longitude)
                        if (nearbyData.contains(restaurant)) {
                            tempItems.add(RestaurantItem("@", restaurant, distance.toInt()))
                        } else {
                            // An empty or null firstLetter falls back to the first character of
                            // the name, and a null name is treated as "".
                            val firstLetter = restaurant.firstLetter.let {
                                if (it.isNullOrEmpty()) {
                                    PinyinComparator.getFirstChar(restaurant.name ?: "")
                                } else {
                                    it
                                }
                            }
                            tempItems.add(RestaurantItem(firstLetter, restaurant))
                        }
                    } else {
                        val firstLetter = restaurant.firstLetter.let {
                            if (it.isNullOrEmpty()) {
                                PinyinComparator.getFirstChar(restaurant.name ?: "")
                            } else {
                                it
                            }
                        }
                        tempItems.add(RestaurantItem(firstLetter, restaurant))
                    }
                }
                // Emits exactly one list, then completes.
                emitter.onNext(tempItems)
                emitter.onComplete()

            }
        }).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<ArrayList<RestaurantItem>> {
                override fun onSubscribe(d: Disposable) {
                    // A later call overwrites this reference without disposing the earlier
                    // subscription.
                    disposable = d
                }

                override fun onNext(list: ArrayList<RestaurantItem>) {
                    // The list is sorted on the main thread before it is shown, and the tab
                    // position is reset to 0.
                    Collections.sort(list, PinyinComparator())
                    adapter.setDataList(list)
                    adapter.selectedTabPosition = 0
                    adapter.notifyDataSetChanged()
                    // waitAllList becomes the same instance the adapter displays.
                    waitAllList = list
                    // The search box is shown only after the first list arrives.
                    val layout = requireView().findViewById<FrameLayout>(R.id.layoutSearch)
                    layout.visibility = View.VISIBLE
                    val activity: FragmentActivity? = activity
                    if (activity != null) {
                        Utils.hideKeyboard(
                            activity,
                            requireView().findViewById<EditText>(R.id.editSearch)
                        )
                    }
                }

                // An error in the build leaves the current list and waitAllList unchanged.
                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Does the same grouping as toDataList, but synchronously on the caller's thread and from
     * existing items. It returns the items in input order, without the sort that onNext applies.
     */
    private fun restaurantSort(data: ArrayList<RestaurantItem>): ArrayList<RestaurantItem> {
        val items = ArrayList<RestaurantItem>()

        location()

        var radius = 5000
        var amount = 5
        try {
            for (element in dictionary.delivery.gpsDistance) {
                radius = element.asJsonObject["value"].asInt
                break
            }

            for (element in dictionary.delivery.gpsAmount) {
                amount = element.asJsonObject["value"].asInt
                break
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The nearest restaurants within the radius are listed under "@"
        val sortList = arrayListOf<RestaurantItem>()
        for (item in data) {
            // Throws ClassCastException if any item holds data that is not a Restaurant.
            val restaurant = item.data as Restaurant
            val latitude = restaurant.latitude
            val longitude = restaurant.longitude
            if (latitude != null && longitude != null && latitude > 0.0 && longitude > 0.0) {
                val distance = MapUtil.getDistance(lat, lon, latitude, longitude)
                if (distance < radius) {
                    sortList.add(RestaurantItem("@", restaurant, distance.toInt()))
                }
            }
        }

        Collections.sort(sortList, PinyinComparator())
        // Same rule as in toDataList: at most `amount` restaurants inside the radius are grouped
        // under "@".
        val nearbyRestaurant = sortList.take(amount)
        val nearbyData = HashSet<Any?>()
        for (restaurantItem in nearbyRestaurant) {
            nearbyData.add(restaurantItem.data)
        }

        for (item in data) {
            val restaurant = item.data as Restaurant
            val latitude = restaurant.latitude
            val longitude = restaurant.longitude
            if (latitude != null && longitude != null && latitude > 0.0 && longitude > 0.0) {
                val distance = MapUtil.getDistance(lat, lon, latitude, longitude)
                if (nearbyData.contains(restaurant)) {
                    items.add(RestaurantItem("@", restaurant, distance.toInt()))
                } else {
                    val firstLetter = restaurant.firstLetter.let {
                        if (it.isNullOrEmpty()) {
                            PinyinComparator.getFirstChar(restaurant.name ?: "")
                        } else {
                            it
                        }
                    }
                    items.add(RestaurantItem(firstLetter, restaurant))
                }
            } else {
                val firstLetter = restaurant.firstLetter.let {
                    if (it.isNullOrEmpty()) {
                        PinyinComparator.getFirstChar(restaurant.name ?: "")
                    } else {
                        it
                    }
                }
                items.add(RestaurantItem(firstLetter, restaurant))
            }
        }
        return items
    }

    /**
     * Matching is a case-sensitive substring test, so "Lake" finds "Lakeside" but not "lakeside".
     */
    private fun showData(content: String) {
        if (!TextUtils.isEmpty(content)) {
            waitSearchList.clear()
            for (item in waitAllList) {
                val data = item.data as Restaurant
                if (data.name.contains(content)) {
                    waitSearchList.add(item)
                } else {
                    // The address is checked only when the name does not match, so no item is
                    // added twice.
                    if (data.address != null) {
                        if (data.address!!.contains(content)) {
                            waitSearchList.add(item)
                        }
                    }
                }
            }
            // The adapter is given the waitSearchList instance itself, so the next search's
            // clear() also empties what is on screen.
            adapter.setDataList(waitSearchList)
        } else {
            // Empty text shows the full waitAllList again.
            adapter.setDataList(waitAllList)
        }
        adapter.notifyDataSetChanged()
    }
}
