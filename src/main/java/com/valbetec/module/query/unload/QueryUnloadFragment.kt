/*
 * Shows unload records as a paged list with three filter chips (date, plate, status), each opening
 * a popup. Every filter change, pull-to-refresh and rebuilt view sets presenter.page back to page
 * 1 and calls request(), which sends the four filter fields to presenter.unloadPage. Results come
 * back through toUnloadPage, which replaces the rows for page 1 and appends them for later pages.
 * onEnd stops the spinner and rolls back a scrolled-for page that was never shown. The car list is
 * asked for once in onCreate and arrives in toCarList, and each popup is built on its first tap
 * and reused after that.
 */
package com.valbetec.module.query.unload

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.valbetec.R
import com.valbetec.base.CommonFragment
import com.valbetec.bean.Car
import com.valbetec.bean.Record
import com.valbetec.common.DisplayUtils
import com.valbetec.common.adapter.Filter
import com.valbetec.common.adapter.FilterAdapter
import com.valbetec.common.adapter.OnItemClickListener
import com.valbetec.common.adapter.SampleEmptyAdapter
import com.valbetec.common.response.PageInfo
import com.valbetec.common.view.DateTimePopupWindow
import com.valbetec.common.view.LineItemDecoration
import com.valbetec.common.view.PopupSelectListener
import com.valbetec.common.view.PopupSelectUtils
import com.valbetec.module.query.QueryActivity
import com.valbetec.module.query.adapter.QueryAdapter
import com.valbetec.module.query.adapter.QueryItem
import com.valbetec.module.unload.detail.UnloadActivity
import kotlinx.android.synthetic.main.fragment_query_unload.view.*

class QueryUnloadFragment : CommonFragment(), QueryUnloadContract.View {
    // Created in onCreate rather than with the view, so its rows outlive a view rebuild until the
    // next page-1 result replaces them.
    private lateinit var queryAdapter: QueryAdapter
    private lateinit var filterAdapter: FilterAdapter
    // Must be assigned before onCreate runs, because onCreate calls it and a lateinit read before
    // assignment throws.
    lateinit var presenter: QueryUnloadContract.Presenter
    // Null until the first tap on its chip, then kept and shown again with showAsDropDown.
    private var datePopupWindow: PopupWindow? = null
    private var carPopupWindow: PopupWindow? = null
    // Null until toCarList delivers it; a car popup built before then lists no names.
    private var carList: List<Car>? = null
    // Holds the chosen name text itself, and null means no plate filter.
    private var carName: String? = null
    private var statusPopupWindow: PopupWindow? = null
    // Null when no date range is set; submit fills it and reset clears it along with endTime.
    private var startTime: String? = null
    private var endTime: String? = null
    // The dictionary "value" of the chosen status, or null for no status filter.
    private var status: String? = null
    // A next page asked for by scrolling that has not been shown yet.
    private var paging = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        queryAdapter = QueryAdapter()
        queryAdapter.dataList = ArrayList()
        // The answer arrives later through toCarList.
        presenter.carList()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_query_unload, container, false)
    }

    // Called from onViewCreated, because every requireView() call here throws if no view exists
    // yet.
    private fun initView() {
        requireView().swipeRefreshLayout.setColorSchemeResources(R.color.color_common_blue)
        requireView().swipeRefreshLayout.setOnRefreshListener(object :
            SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Page 1 makes toUnloadPage clear the old rows instead of appending to them.
                presenter.page.current = 1
                presenter.page.total = 1
                request()
            }
        })
        // The order added here fixes positions 0, 1 and 2, which the click handler and the
        // getData(0/1/2) calls in the popups depend on; reordering these lines would attach
        // filters to the wrong chips.
        filterAdapter = FilterAdapter()
        filterAdapter.setDataList(ArrayList())
        filterAdapter.add(Filter("日期"))
        filterAdapter.add(Filter("车牌"))
        filterAdapter.add(Filter("状态"))
        requireView().filterRecyclerView.adapter = filterAdapter
        filterAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                // While any popup is open, a tap only closes it and returns, so opening a
                // different popup takes a second tap, and tapping the same chip twice toggles it.
                if (datePopupWindow != null && datePopupWindow!!.isShowing) {
                    datePopupWindow!!.dismiss()
                    return
                }
                if (carPopupWindow != null && carPopupWindow!!.isShowing) {
                    carPopupWindow!!.dismiss()
                    return
                }
                if (statusPopupWindow != null && statusPopupWindow!!.isShowing) {
                    statusPopupWindow!!.dismiss()
                    return
                }
                // Positions other than 0 to 2 do nothing.
                when (position) {
                    0 -> {
                        showDatePopupWindow(v)
                    }
                    1 -> {
                        showCarPopupWindow(v)
                    }
                    2 -> {
                        showStatusPopupWindow(v)
                    }
                }
            }
        })
        requireView().recyclerView.adapter = queryAdapter
        requireView().recyclerView.addItemDecoration(
            LineItemDecoration(
                DisplayUtils.dip2px(requireContext(), 8f),
                requireActivity().resources.getColor(R.color.color_common_blue_alpha20)
            )
        )
        queryAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                // The cast holds because toUnloadPage is where rows are added here, and it stores
                // a Record in each one.
                val record = queryAdapter.getData(position).`object` as Record
                // isQuery is passed as true so the detail screen is opened from this query list.
                startActivity(
                    Intent(requireContext(), UnloadActivity::class.java)
                        .putExtra("id", record.loadId)
                        .putExtra("isQuery", true)
                )
            }
        })
        requireView().recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // With 20 rows lastPosition is 19, so a next page is asked for only when row
                    // 19 is visible and scrolling has stopped.
                    val lastPosition = queryAdapter.dataList.size - 1
                    val manager = recyclerView.layoutManager as LinearLayoutManager
                    // Load the next page once the last item is visible
                    if (!paging && !presenter.page.isLast && manager.findLastVisibleItemPosition() == lastPosition) {
                        paging = true
                        // The page is set to current + 1 before request() so the next call
                        // fetches the following page.
                        presenter.page.current = presenter.page.current + 1
                        request()
                    }
                }
            }

            // Adds nothing beyond the default behaviour.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
        // A rebuilt view starts again from page 1, which replaces the kept rows.
        presenter.page.current = 1
        presenter.page.total = 1
        request()
    }

    // Only the filters are passed here, so each caller sets presenter.page.current before calling.
    private fun request() {
        presenter.unloadPage(status, carName, startTime, endTime)
    }

    // Popups are dismissed and released, and the presenter is detached before the base class
    // finishes destroying the fragment.
    override fun onDestroy() {
        datePopupWindow?.dismiss()
        datePopupWindow = null
        carPopupWindow?.dismiss()
        carPopupWindow = null
        statusPopupWindow?.dismiss()
        statusPopupWindow = null
        presenter.onDetachView()
        super.onDestroy()
    }

    // Popups are only dismissed here, not released, so the next tap reuses the same instance.
    override fun onPause() {
        super.onPause()
        datePopupWindow?.dismiss()
        carPopupWindow?.dismiss()
        statusPopupWindow?.dismiss()
    }

    override fun onEnd() {
        super.onEnd()
        // A request may end after the view is gone.
        view?.swipeRefreshLayout?.isRefreshing = false
        // A next page that ended without being shown is not counted, so scrolling asks for it again;
        // a filter changed meanwhile has already gone back to page 1.
        if (paging) {
            paging = false
            // For example, scrolling raised current from 2 to 3 and the request ended without a
            // result, so current returns to 2 and the next scroll asks for page 3 again. The > 1
            // check keeps current from going below 1.
            if (presenter.page.current > 1) presenter.page.current = presenter.page.current - 1
        }
    }

    override fun toUnloadPage(page: PageInfo<Record>) {
        // Clearing this on a delivered page means a later onEnd leaves page.current as it is.
        paging = false
        // A page-1 result of 10 records replaces the list, and a page-2 result is appended after
        // those 10.
        if (page.current == 1) {
            queryAdapter.dataList.clear()
        }
        for (record in page.records) {
            val item = QueryItem()
            item.itemType = 2
            item.`object` = record
            queryAdapter.add(item)
        }
        // The list checked is the combined one, so the empty view appears only when no rows remain
        // at all, for example a page 1 with zero records.
        if (queryAdapter.dataList.isEmpty()) {
            queryAdapter.setEmpty(
                true,
                SampleEmptyAdapter.Empty("暂无记录", R.drawable.icon_empty_common)
            )
        } else {
            queryAdapter.setEmpty(false)
        }
        queryAdapter.notifyDataSetChanged()
    }

    override fun toCarList(list: List<Car>) {
        carList = list
        // Dropping the cached popup makes the next tap rebuild it with the new car names; a popup
        // already showing is dismissed first.
        carPopupWindow?.dismiss()
        carPopupWindow = null
    }

    private fun showStatusPopupWindow(v: View) {
        // Built once from the status dictionary held by QueryActivity; the cast fails if the
        // fragment sits in any other activity.
        if (statusPopupWindow == null) {
            val queryActivity = activity as QueryActivity
            val statusList = queryActivity.dictionary.load.unloadStatus
            val names = ArrayList<String>()
            statusList?.run {
                for (jsonElement in this) {
                    // names is filled in the same order as statusList, so a chosen position maps
                    // back to the matching entry for its "value".
                    val name = jsonElement.asJsonObject["label"]
                    names.add(name.asString)
                }
            }
            statusPopupWindow = PopupSelectUtils.showPopup(
                requireContext(),
                v,
                names,
                object : PopupSelectListener {
                    override fun select(data: String?, position: Int?) {
                        // A null position clears the status filter; otherwise the entry's "value",
                        // not its shown "label", becomes the filter.
                        status = if (position == null) null
                        else statusList.get(position).asJsonObject["value"].asString
                        val filter = filterAdapter.getData(2)
                        // The chip is marked as selected only when the chosen text is not empty.
                        filter.select = !TextUtils.isEmpty(data)
                        filterAdapter.notifyDataSetChanged()
                        presenter.page.current = 1
                        presenter.page.total = 1
                        request()
                    }
                }, null, null, requireView().recyclerView.height
            )
        } else {
            statusPopupWindow?.showAsDropDown(v)
        }
    }

    private fun showCarPopupWindow(v: View) {
        if (carPopupWindow == null) {
            val carNames = ArrayList<String>()
            carList?.run {
                for (car in this) {
                    // A null car name becomes an empty string, which keeps the list index in step
                    // with carList; choosing it sets carName to "" and leaves the chip unmarked.
                    carNames.add(car.name ?: "")
                }
            }
            carPopupWindow = PopupSelectUtils.showPopup(
                requireContext(),
                v,
                carNames,
                object : PopupSelectListener {
                    override fun select(data: String?, position: Int?) {
                        // The filter carries the shown name text, not any car id.
                        carName = data
                        val filter = filterAdapter.getData(1)
                        filter.select = !TextUtils.isEmpty(data)
                        filterAdapter.notifyDataSetChanged()
                        presenter.page.current = 1
                        presenter.page.total = 1
                        request()
                    }
                },
                null, null, requireView().recyclerView.height
            )
        } else {
            carPopupWindow?.showAsDropDown(v)
        }
    }

    private fun showDatePopupWindow(v: View) {
        if (datePopupWindow == null) {
            // Built once; submit stores the range and marks the date chip, while reset clears both
            // times and unmarks it. Either one then reloads from page 1.
            datePopupWindow =
                DateTimePopupWindow(requireContext(), requireFragmentManager()).setListener(object :
                    DateTimePopupWindow.Listener {
                    override fun submit(startTime: String, endTime: String) {
                        val filter = filterAdapter.getData(0)
                        filter.select = true
                        filterAdapter.notifyDataSetChanged()
                        this@QueryUnloadFragment.startTime = startTime
                        this@QueryUnloadFragment.endTime = endTime
                        presenter.page.current = 1
                        presenter.page.total = 1
                        request()
                    }

                    override fun reset(startTime: String, endTime: String) {
                        val filter = filterAdapter.getData(0)
                        filter.select = false
                        filterAdapter.notifyDataSetChanged()
                        // The times passed to reset are ignored, and both fields are set to null
                        // so no date range is sent.
                        this@QueryUnloadFragment.startTime = null
                        this@QueryUnloadFragment.endTime = null
                        presenter.page.current = 1
                        presenter.page.total = 1
                        request()
                    }
                })
                .show(
                    v,
                    null,
                    requireView().recyclerView.height
                )
        } else {
            datePopupWindow?.showAsDropDown(v)
        }
    }
}
