/*
 * Shows a refreshable list of Line records that can be narrowed by one of two dropdown filters.
 * presenter.getDataList() runs on start, on pull-to-refresh and on return from PutInActivity.
 * toDataList keeps the full list in allData and drops both popups, and onFailure switches the
 * empty state. Tapping a filter tab clears all criteria and opens the car or status popup, whose
 * options are built once from allData; a pick sets one criterion, updates tab highlighting and
 * calls filter(), which rebuilds the adapter from allData. Tapping a row opens PutInActivity in a
 * mode chosen by its loadStatus.
 */
package com.valbetec.module.put

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.PopupWindow
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.valbetec.R
import com.valbetec.base.CommonActivity
import com.valbetec.bean.Line
import com.valbetec.common.Utils
import com.valbetec.common.adapter.Filter
import com.valbetec.common.adapter.FilterAdapter
import com.valbetec.common.adapter.OnItemClickListener
import com.valbetec.common.adapter.SampleEmptyAdapter
import com.valbetec.common.view.PopupSelectListener
import com.valbetec.common.view.PopupSelectUtils
import com.valbetec.module.put.loading.PutInActivity

class PutActivity : CommonActivity(), PutContract.View {

    /**
     * Index of the filter tab to highlight; null means no tab is highlighted.
     */
    private var filterPosition: Int? = null

    private lateinit var filterAdapter: FilterAdapter
    private lateinit var adapter: PutAdapter

    /**
     * Criteria read by filter(). A tab tap resets all three to null, so at most one of them is
     * non-null after a pick.
     */
    private var driverName: String? = null
    private var carName: String? = null
    private var status: String? = null

    /**
     * Unfiltered list from the last toDataList. filter() and both popups read from it, while the
     * adapter may hold a filtered subset.
     */
    private var allData: List<Line>? = null

    /**
     * Cached popups, built the first time they open and reused after that; toDataList and
     * onDestroy dismiss them.
     */
    private var statePopupWindow: PopupWindow? = null
    private var carPopupWindow: PopupWindow? = null

    lateinit var presenter: PutContract.Presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_put)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                request(true)
            }
        })
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setColorSchemeResources(R.color.colorPrimary)

        filterAdapter = FilterAdapter()
        filterAdapter.setDataList(mutableListOf())
        filterAdapter.add(Filter("车牌"))
        filterAdapter.add(Filter("状态"))

        val filterRecyclerView = findViewById<RecyclerView>(R.id.filterRecyclerView)
        filterRecyclerView.adapter = filterAdapter
        // A tap while either popup is open only closes it and leaves the criteria alone. Otherwise
        // the old criteria are cleared before the new popup opens, and the list keeps its current
        // contents until a value is picked.
        filterAdapter.onItemClickListener = object : OnItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                if (carPopupWindow?.isShowing == true) {
                    carPopupWindow?.dismiss()
                    return
                }

                if (statePopupWindow?.isShowing == true) {
                    statePopupWindow?.dismiss()
                    return
                }

                filterPosition = position
                driverName = null
                carName = null
                status = null
                // Position 0 is the first tab added above and opens the car popup; position 1
                // opens the status popup.
                when (position) {
                    0 -> showCarPopupWindow(v)
                    1 -> showStatePopupWindow(v)
                }
            }
        }

        adapter = PutAdapter()
        val recyclerView = findViewById<RecyclerView>(R.id.putRecyclerView)
        recyclerView.adapter = adapter
        adapter.onItemClickListener = object : OnItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                val data = adapter.getData(position)
                // loadStatus picks the PutInActivity mode: 1 passes only the line, 2 adds
                // isReview, and any other value adds isUpdate. All three use request code 0, and
                // onActivityResult reloads on return.
                when (data.loadStatus) {
                    1 -> {
                        val intent = Intent(this@PutActivity, PutInActivity::class.java)
                        intent.putExtra("line", data)
                        startActivityForResult(intent, 0)
                    }
                    2 -> {
                        val intent = Intent(this@PutActivity, PutInActivity::class.java)
                        intent.putExtra("line", data)
                        intent.putExtra("isReview", true)
                        startActivityForResult(intent, 0)
                    }
                    else -> {
                        val intent = Intent(this@PutActivity, PutInActivity::class.java)
                        intent.putExtra("line", data)
                        intent.putExtra("isUpdate", true)
                        startActivityForResult(intent, 0)
                    }
                }
            }
        }

        // A zero-delay post runs the first load in a later main-thread message, after onCreate
        // returns. presenter is lateinit, so it must be assigned before then or the access throws
        // UninitializedPropertyAccessException.
        Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
            override fun run() {
                request(false)
            }
        }, 0)
    }

    /**
     * Reloads after any returning activity, whatever the request or result code, with the loading
     * indicator shown.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        request(false)
    }

    /**
     * isPull is true for swipe-to-refresh, whose own spinner is already visible, so the loading
     * view is shown only for other loads.
     */
    private fun request(isPull: Boolean) {
        if (!isPull) {
            showLoading()
        }
        presenter.getDataList()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        statePopupWindow?.dismiss()
        carPopupWindow?.dismiss()
        super.onDestroy()
    }

    /**
     * Clears the swipe-refresh spinner, setting it false even when the load was not a pull.
     */
    override fun onEnd() {
        super.onEnd()
        val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        swipeRefreshLayout.isRefreshing = false
    }

    override fun toDataList(data: List<Line>) {
        // allData keeps the unfiltered list. Both popups are closed and dropped so their options
        // are rebuilt from the new data the next time they open.
        allData = data
        adapter.setDataList(data)
        statePopupWindow?.dismiss()
        statePopupWindow = null
        carPopupWindow?.dismiss()
        carPopupWindow = null

        // 为空处理
        if (data.isEmpty()) {
            adapter.setEmpty(true, SampleEmptyAdapter.Empty("暂无记录", R.mipmap.ic_blank))
            val filterRecyclerView = findViewById<RecyclerView>(R.id.filterRecyclerView)
            filterRecyclerView.visibility = View.GONE
        } else {
            adapter.setEmpty(false)
            val filterRecyclerView = findViewById<RecyclerView>(R.id.filterRecyclerView)
            filterRecyclerView.visibility = View.VISIBLE
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Code 4 shows a permission placeholder and hides the filters without calling the base
     * handler. Any other code clears the placeholder, shows the filters and hands off to
     * super.onFailure.
     */
    override fun onFailure(code: Int, error: String?) {
        when (code) {
            4 -> {
                // 暂无权限
                adapter.setEmpty(true, SampleEmptyAdapter.Empty("暂无权限", R.mipmap.ic_blank))
                val filterRecyclerView = findViewById<RecyclerView>(R.id.filterRecyclerView)
                filterRecyclerView.visibility = View.GONE
                adapter.notifyDataSetChanged()
            }
            else -> {
                // 默认处理
                adapter.setEmpty(false)
                adapter.notifyDataSetChanged()

                val filterRecyclerView = findViewById<RecyclerView>(R.id.filterRecyclerView)
                filterRecyclerView.visibility = View.VISIBLE
                super.onFailure(code, error)
            }
        }
    }

    private fun showStatePopupWindow(view: View) {
        // Options come from allData only the first time. Later opens reuse this popup until
        // toDataList sets it back to null.
        if (statePopupWindow == null) {

            val dataList = arrayListOf<String>()
            allData?.let {
                for (data in it) {
                    // Each line's loadStatus is mapped to its label in adapter.status, and an
                    // unmapped status becomes an empty string, the same text filter() compares
                    // against. For example, statuses 1, 2, 1 give the labels for 1, 2, 1 before
                    // the de-duplication call.
                    var state = adapter.status[data.loadStatus]
                    if (state == null) {
                        state = ""
                    }
                    dataList.add(state)
                }
            }
            Utils.removeDuplicateWithOrder(dataList)
            statePopupWindow = PopupSelectUtils.showPopup(this, view, dataList, object : PopupSelectListener {
                override fun select(data: String?, position: Int?) {
                    status = data
                    // An empty or null pick clears filterPosition, so every tab is unhighlighted;
                    // otherwise only the tab at filterPosition is marked selected.
                    if (TextUtils.isEmpty(status)) {
                        filterPosition = null
                    }
                    filterPosition?.let {
                        for (filter in filterAdapter.getDataList()) {
                            filter.select = false
                        }
                        filterAdapter.getData(it).select = true
                    }
                            ?: run {
                                for (filter in filterAdapter.getDataList()) {
                                    filter.select = false
                                }
                            }
                    filterAdapter.notifyDataSetChanged()
                    filter()
                }
            }, height = findViewById<RecyclerView>(R.id.putRecyclerView).height)
        } else {
            // Reopens the cached popup below the tab; its options still reflect the data from when
            // it was built.
            statePopupWindow?.showAsDropDown(view)
        }
    }

    private fun showCarPopupWindow(view: View) {
        if (carPopupWindow == null) {

            val dataList = arrayListOf<String>()
            // If allData is null, no popup is created and the tap shows nothing.
            allData?.let {
                for (data in it) {
                    dataList.add(data.carName)
                }
                Utils.removeDuplicateWithOrder(dataList)
                carPopupWindow = PopupSelectUtils.showPopup(this, view, dataList, object : PopupSelectListener {
                    override fun select(data: String?, position: Int?) {
                        carName = data
                        // Same highlighting rule as the status popup: an empty or null pick leaves
                        // no tab selected.
                        if (TextUtils.isEmpty(carName)) {
                            filterPosition = null
                        }
                        filterPosition?.let {
                            for (filter in filterAdapter.getDataList()) {
                                filter.select = false
                            }
                            filterAdapter.getData(it).select = true
                        }
                                ?: run {
                                    for (filter in filterAdapter.getDataList()) {
                                        filter.select = false
                                    }
                                }
                        filterAdapter.notifyDataSetChanged()
                        filter()
                    }
                }, height = findViewById<RecyclerView>(R.id.putRecyclerView).height)
            }
        } else {
            carPopupWindow?.showAsDropDown(view)
        }
    }

    /**
     * Rebuilds the adapter from allData, keeping a line when it matches any non-null criterion,
     * checked in the order driverName, carName, status label. With carName "A" and lines whose
     * cars are A, B, A, the first and third are kept. With no criterion set, the full list is
     * restored; with allData null, nothing changes.
     */
    private fun filter() {
        if (allData != null) {
            if (driverName != null || carName != null || status != null) {
                val dataList = mutableListOf<Line>()
                for (data in allData!!) {
                    if (driverName != null && driverName == data.driverName) {
                        dataList.add(data)
                    } else if (carName != null && carName == data.carName) {
                        dataList.add(data)
                    } else if (status != null && status == (adapter.status[data.loadStatus] ?: "")) {
                        dataList.add(data)
                    }
                }
                adapter.setDataList(dataList)
            } else {
                adapter.setDataList(allData!!)
            }
            adapter.notifyDataSetChanged()
        }
    }
}
