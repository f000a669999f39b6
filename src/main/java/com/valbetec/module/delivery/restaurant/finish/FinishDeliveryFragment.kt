/*
 * Shows the restaurants already delivered for one load and lets the user filter them by name or
 * open one in the billing screen. initView reads the load, line and status ids from the host
 * activity's intent. The list is then requested from the presenter from onViewCreated, onResume
 * and pull-to-refresh, and each response arrives in toDeliveredDataList. That callback replaces
 * finishAllList and reapplies the current search text, so filtering works on the latest result.
 * Touching a side-bar letter scrolls to the first entry whose letters start with it.
 */
package com.valbetec.module.delivery.restaurant.finish

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.valbetec.R
import com.valbetec.base.CommonFragment
import com.valbetec.bean.LocationAddress
import com.valbetec.bean.Restaurant
import com.valbetec.common.DisplayUtils
import com.valbetec.common.Utils
import com.valbetec.common.adapter.OnItemClickListener
import com.valbetec.common.adapter.PageAdapter
import com.valbetec.common.view.SideBar
import com.valbetec.common.view.SpacesItemDecoration
import com.valbetec.module.delivery.adapter.RestaurantAdapter
import com.valbetec.module.delivery.adapter.RestaurantItem
import com.valbetec.module.delivery.billing.DeliveryBillingActivity
import com.valbetec.module.nav.restaurant.NavRestaurantActivity
import javax.inject.Inject

class FinishDeliveryFragment : CommonFragment(), FinishDeliveryContract.View, SideBar.OnTouchingLetterChangedListener {
    /**
     * Must be set before onViewCreated and onResume, which call it directly.
     */
    @Inject
    lateinit var presenter: FinishDeliveryContract.Presenter
    /**
     * Created in initView; showData and toDeliveredDataList use it, so they depend on initView
     * having run first.
     */
    private lateinit var adapter: RestaurantAdapter
    /**
     * Set in onAttach from the host context; a host that does not implement FragmentMessageI fails
     * there with a ClassCastException.
     */
    private lateinit var callBack: PageAdapter.FragmentMessageI
    /**
     * Sent to the server as the request id and passed on to the billing and navigation screens.
     */
    private var loadId = 0
    private var lineId = 0
    private var status = 0
    /**
     * Holds the full result of the last response and is the source that every search filters.
     */
    private var finishAllList = arrayListOf<RestaurantItem>()
    /**
     * Reused buffer for filtered results; the adapter is handed this same list object, which is
     * cleared and refilled on each non-empty search.
     */
    private var finishSearchList = arrayListOf<RestaurantItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
        request()
    }

    override fun onResume() {
        // Reloads on every return to the fragment, for example after coming back from the billing
        // screen.
        presenter.getDelivered(loadId)
        super.onResume()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_recycler, container, false)
    }

    /**
     * find widget
     */
    private fun initView() {
        // Throws if the fragment has no activity; extras that are missing default to 0.
        loadId = activity?.intent!!.getIntExtra("loadId", 0)
        lineId = activity?.intent!!.getIntExtra("lineId", 0)
        status = activity?.intent!!.getIntExtra("status", 0)
            view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setColorSchemeResources(R.color.refresh_spinner)
            view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener { refresh() }


        adapter = RestaurantAdapter()
            view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
            view!!.findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
                SpacesItemDecoration(
                    DisplayUtils.dip2px(activity!!, 0.5f),
                    resources.getColor(
                        android.R.color.transparent
                    )
                )
            )

        // Opens the billing screen for the tapped restaurant, marked as delivered and on its
        // second tab.
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                val restaurantItem = adapter.getData(position)
                // Only Restaurant data reacts to a tap; other item types are ignored.
                when (val data = restaurantItem.data) {
                    is Restaurant -> {
                        val intent = Intent(activity, DeliveryBillingActivity::class.java)
                        intent.putExtra("loadId", loadId)
                        intent.putExtra("restId", data.id)
                        intent.putExtra("delId", data.delId)
                        // The navigation extra is added only when both coordinates exist, so the
                        // billing screen may receive no location.
                        if(data.latitude != null && data.longitude != null) {
                            intent.putExtra("navigation", LocationAddress(data.latitude!!, data.longitude!!, data.address))
                        }
                        intent.putExtra("selectedTabPosition", 1)
                        intent.putExtra("delivered", true)
                        startActivity(intent)
                    }
                }
            }
        })

        // The toolbar button belongs to the activity layout, so it is looked up through the
        // activity instead of the fragment view.
        activity!!.findViewById<TextView>(R.id.tvToolbarRight).setOnClickListener {
            val intent = Intent(activity, NavRestaurantActivity::class.java)
            intent.putExtra("lineId", lineId)
            intent.putExtra("loadId", loadId)
            startActivity(intent)
        }

        // Filters again after every edit, so results follow the typed text without pressing a key.
        view!!.findViewById<EditText>(R.id.editSearch).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                showData(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // Done triggers the same filter, and returning false leaves the action unconsumed for
        // default handling.
        view!!.findViewById<EditText>(R.id.editSearch).setOnEditorActionListener { v, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    showData(v.text.toString())
                    return@setOnEditorActionListener false
                }
            }
            false
        }

    }

    /**
     * request finished
     */
    override fun onEnd() {
        super.onEnd()
        // Stops the pull-to-refresh spinner once the request has ended.
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
    }

    /**
     * refresh
     */
    private fun refresh() {
        presenter.getDelivered(loadId)
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
    }

    /**
     * request interface
     */
    private fun request() {
        presenter.getDelivered(loadId)
    }

    /**
     * Search for screening
     */
    private fun showData(content: String) {
            // Empty text shows the full list. Otherwise the search is a case-sensitive substring
            // match on name that keeps the list's order, so "Pi" matches "Pizza Roma" but "pi"
            // does not.
            if (!TextUtils.isEmpty(content)) {
                finishSearchList.clear()
                for (restaurant in finishAllList) {
                    // Every item built in toDeliveredDataList wraps a Restaurant, which is what
                    // this cast expects.
                    val data = restaurant.data as Restaurant
                    if (data.name.contains(content)) {
                        finishSearchList.add(restaurant)
                    }
                }
                adapter.setDataList(finishSearchList)
            } else {
                adapter.setDataList(finishAllList)
            }
        adapter.notifyDataSetChanged()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity receives clearRestaurant after each load.
        callBack = context as PageAdapter.FragmentMessageI
    }

    override fun onDestroy() {
        // The presenter's success callback reaches the view only through a nullable reference, so
        // detaching here keeps later responses away from this fragment.
        presenter.onDetachView()
        finishAllList.clear()
        super.onDestroy()
    }

    override fun onTouchingLetterChangedListener(s: String?) {
        try {
            // "#" jumps to the top with a smooth scroll.
            if (s == "#") {
                view!!.findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(0)
                return
            }
            // Scans from index 0 and scrolls to the first item whose first letter equals the
            // touched one.
            for (position in 0 until adapter.dataList.size) {
                if ( s.toString() + "==" + (adapter.getData(position).letters[0]) != null) {
                    // Compares the first element of letters as a string, so touching "B" stops at
                    // the first item whose letters start with B.
                    if ((adapter.getData(position).letters[0]).toString() == s.toString()) {
                        view!!.findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(position)
                        break
                    }
                }
            }
        } catch (e: Exception)
        {
            // Any failure, such as an empty letters value, is only printed and the list stays
            // where it was.
            e.printStackTrace()
        }
    }

    override fun toDeliveredDataList(data: List<Restaurant>) {
        val panelArrayList = arrayListOf<RestaurantItem>()
        for (restaurant in data) {
            // Each restaurant is wrapped with an empty first argument.
            val restaurantItem = RestaurantItem("", restaurant)
            panelArrayList.add(restaurantItem)
        }
        adapter.setDataList(panelArrayList)
        // Set before notifying so that the rebind already uses tab position 1.
        adapter.selectedTabPosition = 1
        adapter.notifyDataSetChanged()
        // Replaces the search source, and text already in the search box is applied to it.
        finishAllList = panelArrayList
        showData(view!!.findViewById<EditText>(R.id.editSearch).text.toString())
        callBack.clearRestaurant()
        // The search bar is revealed only once a list has arrived.
        view!!.findViewById<FrameLayout>(R.id.layoutSearch).visibility = View.VISIBLE
        activity?.let {
            // Hides the keyboard once results are shown.
            Utils.hideKeyboard(it, view!!.findViewById<EditText>(R.id.editSearch))
        }
    }
}
