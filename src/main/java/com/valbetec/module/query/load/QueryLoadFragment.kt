/*
 * Shows a paged, filterable list of load records and sends its filters to a presenter that answers
 * through toLoadPage, toCarList and onEnd. Three lazily built popups (date range, car, status)
 * store their choices in fields. Each filter change or pull-to-refresh resets presenter.page to 1
 * and calls request(), which always sends all four filters. Scrolling to the last row asks for the
 * next page, guarded by the paging flag, which toLoadPage clears and onEnd rolls back. Popups are
 * dismissed on pause and released on destroy, where the presenter is detached.
 */
package com.valbetec.module.query.load

import android.content.Intent
import android.os.Bundle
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
import com.valbetec.module.query.detail.QueryDetailActivity

class QueryLoadFragment : CommonFragment(), QueryLoadContract.View {

    /**
     * Must be assigned before onCreate runs, because onCreate calls carList() on it; the fragment
     * also reads and writes the presenter's page counters directly.
     */
    lateinit var presenter: QueryLoadContract.Presenter

    private var carList: List<Car>? = null//车信息
    private var status: String? = null//状态信息
    private var startTime: String? = null//开始时间
    private var endTime: String? = null//结束时间
    private var carName: String? = null//车名称

    private lateinit var queryAdapter: QueryAdapter
    private lateinit var filterAdapter: FilterAdapter
    /**
     * Each popup is built the first time it is opened and reused after that; a null field means
     * the next tap builds a fresh one.
     */
    private var datePopupWindow: PopupWindow? = null
    private var carPopupWindow: PopupWindow? = null
    private var statusPopupWindow: PopupWindow? = null
    // A next page asked for by scrolling that has not been shown yet.
    private var paging = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Created in onCreate rather than onCreateView, so loaded rows stay while the rebuilt view
        // reloads page 1.
        queryAdapter = QueryAdapter()
        queryAdapter.setDataList(ArrayList())
        // The car list is asked for once per fragment instance, and toCarList receives the result.
        presenter.carList()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_query_load, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
        // A rebuilt view starts again from page 1, which replaces the kept rows.
        presenter.page.current = 1
        presenter.page.total = 1
        request()
    }

    /**
     * Unlike onPause, this also nulls the popups, so nothing keeps them once the fragment is gone.
     */
    override fun onDestroy() {
        if (datePopupWindow != null) {
            datePopupWindow!!.dismiss()
            datePopupWindow = null
        }
        if (carPopupWindow != null) {
            carPopupWindow!!.dismiss()
            carPopupWindow = null
        }
        if (statusPopupWindow != null) {
            statusPopupWindow!!.dismiss()
            statusPopupWindow = null
        }
        presenter.onDetachView()
        super.onDestroy()
    }

    override fun onEnd() {
        super.onEnd()

        // Runs after every request, so it stops the spinner for both pull-to-refresh and paging
        // loads; a request may end after the view is gone.
        view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
        // A next page that ended without being shown is not counted, so scrolling asks for it again;
        // a filter changed meanwhile has already gone back to page 1.
        if (paging) {
            paging = false
            // For example, scrolling moves current from 2 to 3; if that request ends without
            // toLoadPage, current goes back to 2, so the next idle scroll at the bottom asks for
            // page 3 again. The check keeps current at 1 or above.
            if (presenter.page.current > 1) presenter.page.current = presenter.page.current - 1
        }
    }

    /**
     * Only dismissed, not nulled, so reopening a filter reuses the same popup with its earlier
     * choices.
     */
    override fun onPause() {
        super.onPause()

        if (datePopupWindow != null) {
            datePopupWindow!!.dismiss()
        }
        if (carPopupWindow != null) {
            carPopupWindow!!.dismiss()
        }
        if (statusPopupWindow != null) {
            statusPopupWindow!!.dismiss()
        }
    }

    private fun initView() {
        //刷新
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setColorSchemeResources(R.color.red)
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                presenter.page.current = 1
                presenter.page.total = 1
                request()
            }
        })

        //过滤适配器
        filterAdapter = FilterAdapter()
        filterAdapter.setDataList(ArrayList())
        filterAdapter.add(Filter("日期"))
        filterAdapter.add(Filter("车牌"))
        filterAdapter.add(Filter("状态"))
        view!!.findViewById<RecyclerView>(R.id.filterRecyclerView).adapter = filterAdapter
        filterAdapter.setOnItemClickListener(object : OnItemClickListener {
            // A tap while any popup is open only closes it, so opening another filter takes a
            // second tap; positions 0, 1 and 2 follow the order the filters were added above.
            override fun onItemClick(v: View, position: Int) {
                if (datePopupWindow != null && datePopupWindow!!.isShowing) {
                    datePopupWindow!!.dismiss()
                } else if (carPopupWindow != null && carPopupWindow!!.isShowing) {
                    carPopupWindow!!.dismiss()
                } else if (statusPopupWindow != null && statusPopupWindow!!.isShowing) {
                    statusPopupWindow!!.dismiss()
                } else if (position == 0) {
                    showDatePopupWindow(v)
                } else if (position == 1) {
                    showCarPopupWindow(v)
                } else if (position == 2) {
                    showStatusPopupWindow(v)
                }
            }
        })

        //列表
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = queryAdapter
        view!!.findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(LineItemDecoration(DisplayUtils.dip2px(requireContext(), 8f), requireActivity().resources.getColor(R.color.gray_e5)))
        queryAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                // toLoadPage puts a Record into every row's object slot, which this cast depends
                // on.
                val loadInfo = queryAdapter.getData(position).`object` as Record
                val intent = Intent(requireContext(), QueryDetailActivity::class.java)
                intent.putExtra("title", "装车详情")
                intent.putExtra("type", 1)
                intent.putExtra("id", loadInfo.loadId)
                startActivity(intent)
            }
        })
        view!!.findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val lastPosition = queryAdapter.getDataList().size - 1
                    val lastVisibleItemPosition = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                    // A next page is requested only when none is pending, the presenter's page is
                    // not marked last, and the last row is visible. For example, with 20 rows
                    // showing, position 19 visible and current at 1, this asks for page 2.
                    if (!paging && !presenter.page.isLast && lastVisibleItemPosition == lastPosition) {
                        paging = true
                        presenter.page.current = presenter.page.current + 1
                        request()
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }
        })
    }

    private fun request() {
        // Null values mean that filter is unset; the page number travels in presenter.page rather
        // than as an argument.
        presenter.loadPage(status, carName, startTime, endTime)
    }

    private fun showCarPopupWindow(v: View) {
        // The option list is a snapshot of carList taken when the popup is built; a car with a
        // null name is shown as an empty entry.
        if (carPopupWindow == null) {
            val data = ArrayList<String>()
            if (carList != null) {
                for (item in carList!!) {
                    data.add(item.name?:"")
                }
            }
            carPopupWindow = PopupSelectUtils.showPopup(requireContext(), v, data, object : PopupSelectListener {
                override fun select(data: String?, position: Int?) {
                    carName = data
                    // The car filter is highlighted only for a non-empty pick, while carName takes
                    // whatever value was chosen.
                    filterAdapter.getData(1).select = !data.isNullOrEmpty()
                    filterAdapter.notifyDataSetChanged()
                    presenter.page.current = 1
                    presenter.page.total = 1
                    request()
                }
            }, height = view!!.findViewById<RecyclerView>(R.id.recyclerView)!!.height)
        } else {
            carPopupWindow?.showAsDropDown(v)
        }
    }

    private fun showDatePopupWindow(v: View) {
        if (datePopupWindow == null) {
            // The popup is sized to the list's height, like the car and status popups.
            datePopupWindow = DateTimePopupWindow(requireContext(), requireFragmentManager()).setListener(object : DateTimePopupWindow.Listener {
                override fun submit(startTime: String, endTime: String) {
                    // A submit stores both ends of the range and marks the date filter as active.
                    filterAdapter.getData(0).select = true
                    filterAdapter.notifyDataSetChanged()

                    this@QueryLoadFragment.startTime = startTime
                    this@QueryLoadFragment.endTime = endTime
                    presenter.page.current = 1
                    presenter.page.total = 1
                    request()
                }

                // A reset ignores its arguments and clears both times to null, so the next request
                // has no date range.
                override fun reset(startTime: String, endTime: String) {
                    filterAdapter.getData(0).select = false
                    filterAdapter.notifyDataSetChanged()

                    this@QueryLoadFragment.startTime = null
                    this@QueryLoadFragment.endTime = null
                    presenter.page.current = 1
                    presenter.page.total = 1
                    request()
                }
            }).show(v, height = view!!.findViewById<RecyclerView>(R.id.recyclerView)!!.height)
        } else {
            datePopupWindow?.showAsDropDown(v)
        }
    }

    private fun showStatusPopupWindow(v: View) {
        if (statusPopupWindow == null) {
            // The fragment must be hosted by a QueryActivity. Each status entry is a JSON object:
            // its label is shown, and its value is sent as the filter.
            val loadStatus = (activity as QueryActivity).dictionary.load.loadStatus
            val data = ArrayList<String>()
            if (loadStatus != null) {
                for (item in loadStatus) {
                    data.add(item.asJsonObject.get("label").asString)
                }
            }
            statusPopupWindow = PopupSelectUtils.showPopup(requireContext(), v, data, object : PopupSelectListener {
                override fun select(data: String?, position: Int?) {
                    // The chosen index points back into loadStatus to read the value. For example,
                    // the third label gives position 2 and sends loadStatus[2].value; a null
                    // position clears the status filter.
                    status = position?.let { loadStatus!!.get(it).asJsonObject.get("value").asString }
                    filterAdapter.getData(2).select = !data.isNullOrEmpty()
                    filterAdapter.notifyDataSetChanged()
                    presenter.page.current = 1
                    presenter.page.total = 1
                    request()
                }
            }, height = view!!.findViewById<RecyclerView>(R.id.recyclerView)!!.height)
        } else {
            statusPopupWindow?.showAsDropDown(v)
        }
    }

    /**
     * Page 1 replaces the rows and later pages are appended, so the empty state reflects the
     * combined list.
     */
    override fun toLoadPage(page: PageInfo<Record>) {
        paging = false
        // For example, a refresh while 40 rows are showing clears them, so only the 20 rows of the
        // new first page remain.
        if (page.current == 1) {
            queryAdapter.getDataList().clear()
        }

        for (item in page.records) {
            val queryItem = QueryItem()
            queryItem.setItemType(1)
            queryItem.setObject(item)
            queryAdapter.add(queryItem)
        }

        if (queryAdapter.dataList.isEmpty()) {
            queryAdapter.setEmpty(true, SampleEmptyAdapter.Empty("暂无记录", R.drawable.img_no_order))
        } else {
            queryAdapter.setEmpty(false)
        }

        queryAdapter.notifyDataSetChanged()
    }

    /**
     * Dropping the popup makes the next car tap rebuild it from this list instead of the earlier
     * one.
     */
    override fun toCarList(list: List<Car>) {
        carList = list
        carPopupWindow?.dismiss()
        carPopupWindow = null
    }
}
