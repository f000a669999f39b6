/*
 * Shows a paged list of delivery records under a bar of four filters, with a summary of totals,
 * and drives a presenter through QueryDeliveryContract. The filter values live in nullable fields,
 * where null means no filter. Each filter change, pull-to-refresh and new view sets the
 * presenter's page back to 1 and calls request. The presenter answers through toDeliveryPage,
 * toDeliveryTotal, toRestaurantList and toLineList, which fill the list, the total labels and the
 * lists behind the popups. Scrolling to the last row moves page.current forward and sets paging,
 * which toDeliveryPage or onEnd later clear.
 */
package com.valbetec.module.query.delivery

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.JsonArray
import com.valbetec.R
import com.valbetec.base.CommonFragment
import com.valbetec.bean.DeliveryRecord
import com.valbetec.bean.DeliveryTotal
import com.valbetec.bean.RestaurantForLine
import com.valbetec.bean.Sample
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
import com.valbetec.common.view.RestaurantPopupWindow
import com.valbetec.module.query.QueryActivity
import com.valbetec.module.query.adapter.QueryAdapter
import com.valbetec.module.query.adapter.QueryItem
import com.valbetec.module.query.detail.QueryDetailActivity

import kotlinx.android.synthetic.main.fragment_query_delivery.view.*

class QueryDeliveryFragment : CommonFragment(), QueryDeliveryContract.View {
    // Not assigned in this class; it must be set before onViewCreated, which reads presenter.page,
    // or the lateinit access throws.
    lateinit var presenter: QueryDeliveryContract.Presenter

    // Built again in initView for each new view, while queryAdapter is built once in onCreate.
    private lateinit var filterAdapter: FilterAdapter
    private lateinit var queryAdapter: QueryAdapter

    // Each popup is built on the first tap of its filter and reused after that through
    // showAsDropDown; the restaurant and line popups are set back to null when fresh lists arrive.
    private var datePopupWindow: PopupWindow? = null
    private var restaurantPopupWindow: PopupWindow? = null
    private var linePopupWindow: PopupWindow? = null
    private var statusPopupWindow: PopupWindow? = null

    // Null until the presenter delivers them, in which case a popup built meanwhile has no rows.
    private var restaurantList: List<RestaurantForLine>? = null
    private var lineList: List<Sample>? = null

    // Passed in the same order to deliveryPage and deliveryTotal, so the list and the totals
    // always use the same filters.
    private var startTime: String? = null
    private var endTime: String? = null
    private var restName: String? = null
    // Holds the id of the chosen Sample as a string, and status holds the "value" field of the
    // chosen delStatus entry.
    private var lineId: String? = null
    private var status: String? = null
    // A next page asked for by scrolling that has not been shown yet.
    private var paging = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The adapter is created once per fragment instance rather than per view, and it starts
        // with an empty list until the first page arrives; a rebuilt view reloads page 1.
        queryAdapter = QueryAdapter()
        queryAdapter.setDataList(ArrayList())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_query_delivery, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // initView must run first, since it uses requireView and installs the adapter and
        // listeners that the responses will update.
        this.initView()
        // A rebuilt view starts again from page 1, which replaces the kept rows and the totals.
        presenter.page.current = 1
        presenter.page.total = 1
        this.request()
        // The line and restaurant lists are fetched again for each new view, and their callbacks
        // drop any cached popup.
        presenter.lineList()
        presenter.restaurantList()
    }

    override fun onDestroy() {
        // The presenter is detached only when the fragment itself is destroyed, so a response can
        // come after onDestroyView; the callbacks reach views through view?. and do nothing then.
        presenter.onDetachView()

        super.onDestroy()
    }

    override fun onEnd() {
        super.onEnd()
        // Clears the pull-to-refresh spinner whenever a request finishes, whether it was started
        // by pulling or not; a request may end after the view is gone.
        view?.swipeRefreshLayout?.isRefreshing = false
        // A next page that ended without being shown is not counted, so scrolling asks for it again;
        // a filter changed meanwhile has already gone back to page 1.
        if (paging) {
            paging = false
            // Example: after scrolling, current is 3; if that request ends without toDeliveryPage,
            // current goes back to 2 and the next scroll asks for 3 again. The check keeps current
            // from dropping below 1.
            if (presenter.page.current > 1) presenter.page.current = presenter.page.current - 1
        }
    }

    override fun onPause() {
        super.onPause()
        // Only dismissed, not set to null, so the same popups come back when their filters are
        // tapped again.
        datePopupWindow?.dismiss()
        restaurantPopupWindow?.dismiss()
        linePopupWindow?.dismiss()
        statusPopupWindow?.dismiss()
    }

    /**
     * 初始化控件
     */
    private fun initView() {
        requireView().swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary)
        requireView().swipeRefreshLayout.setOnRefreshListener {
            // Setting total back to 1 along with current makes request ask for the totals again as
            // well as the first page.
            presenter.page.current = 1
            presenter.page.total = 1
            request()
        }

        // The order of these four filters fixes the positions 0 to 3 that the click handler
        // dispatches on and that each popup listener passes to getData to mark its filter as
        // selected.
        filterAdapter = FilterAdapter()
        filterAdapter.dataList = ArrayList()
        filterAdapter.add(Filter("日期"))
        filterAdapter.add(Filter("餐厅"))
        filterAdapter.add(Filter("线路"))
        filterAdapter.add(Filter("状态"))

        requireView().filterRecyclerView.setAdapter(filterAdapter)
        filterAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                // A tap while any popup is open only closes it, and the filter that was tapped
                // opens on the next tap. The checks run in a fixed order, so only the first open
                // popup found is closed.
                if (null != datePopupWindow && datePopupWindow!!.isShowing) {
                    datePopupWindow!!.dismiss()
                } else if (null != statusPopupWindow && statusPopupWindow!!.isShowing) {
                    statusPopupWindow!!.dismiss()
                } else if (null != linePopupWindow && linePopupWindow!!.isShowing) {
                    linePopupWindow!!.dismiss()
                } else if (null != restaurantPopupWindow && restaurantPopupWindow!!.isShowing) {
                    restaurantPopupWindow!!.dismiss()
                } else {
                    when (position) {
                        0 -> {
                            this@QueryDeliveryFragment.showDatePopupWindow(v)
                        }
                        1 -> {
                            this@QueryDeliveryFragment.showRestaurantPopupWindow(v)
                        }
                        2 -> {
                            this@QueryDeliveryFragment.showLinePopupWindow(v)
                        }
                        3 -> {
                            this@QueryDeliveryFragment.showStatusPopupWindow(v)
                        }
                    }
                }
            }
        })

        requireView().recyclerView.setAdapter(queryAdapter)
        // An 8dp divider is converted to pixels for this screen's density before it is drawn
        // between rows.
        requireView().recyclerView.addItemDecoration(LineItemDecoration(
            DisplayUtils.dip2px(requireContext(), 8f),
            requireActivity().resources.getColor(R.color.color_f1f1f1)
        ))

        queryAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                // Every item is added in toDeliveryPage as a QueryItem wrapping a DeliveryRecord,
                // so the cast holds for any row that is clicked.
                val queryItem = queryAdapter.getData(position)
                val deliveryRecordInfo = queryItem.`object` as DeliveryRecord
                val intent = Intent(requireContext(), QueryDetailActivity::class.java)
                // The detail screen gets the title, type 3 and the record's delId as extras.
                intent.putExtra("title", "配送详情")
                intent.putExtra("type", 3)
                intent.putExtra("id", deliveryRecordInfo.delId)
                startActivity(intent)
            }
        })

        // Load the next page once scrolling stops on the last item
        requireView().recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Example: with 20 rows loaded and row 19 the last one visible, the check
                    // passes and page 2 is asked for. The paging flag stops a second request while
                    // one is still out.
                    val lastPosition: Int = queryAdapter.dataList.size - 1
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val lastVisibleItemPosition: Int = layoutManager.findLastVisibleItemPosition()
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
        // The page request always goes out, and it uses whatever page.current the caller has just
        // set.
        presenter.deliveryPage(status, restName, lineId, startTime, endTime)
        // Totals are requested only for page 1, so scrolling on to later pages keeps the
        // summary from the first request.
        if (presenter.page.current == 1) {
            presenter.deliveryTotal(status, restName, lineId, startTime, endTime)
        }
    }

    /**
     * 日期
     */
    private fun showDatePopupWindow(view: View) {
        if (null == datePopupWindow) {
            // The popup is sized to the list's current height, so it is drawn over the list area.
            datePopupWindow = DateTimePopupWindow(requireContext(), requireFragmentManager())
                .setListener(object : DateTimePopupWindow.Listener {
                    override fun reset(startTime: String, endTime: String) {
                        // Reset clears both times and ignores the values passed in, so the next
                        // request goes out with no date filter.
                        filterAdapter.getData(0).select = false
                        filterAdapter.notifyDataSetChanged()

                        this@QueryDeliveryFragment.startTime = null
                        this@QueryDeliveryFragment.endTime = null
                        presenter.page.current = 1
                        presenter.page.total = 1
                        request()
                    }

                    override fun submit(startTime: String, endTime: String) {
                        filterAdapter.getData(0).select = true
                        filterAdapter.notifyDataSetChanged()

                        this@QueryDeliveryFragment.startTime = startTime
                        this@QueryDeliveryFragment.endTime = endTime
                        presenter.page.current = 1
                        presenter.page.total = 1
                        request()
                    }
                })
                .show(view, height = requireView().recyclerView.height)
        } else {
            datePopupWindow?.showAsDropDown(view)
        }
    }

    /**
     * 餐厅
     */
    private fun showRestaurantPopupWindow(view: View) {
        if (null == restaurantPopupWindow) {
            // The names collected here are not passed to RestaurantPopupWindow.
            val list: MutableList<String> = ArrayList()
            if (null != restaurantList) {
                for (dataInfo in restaurantList!!) {
                    list.add(dataInfo.name)
                }
            }

            restaurantPopupWindow = RestaurantPopupWindow(requireContext(), requireFragmentManager())
                .setListener(object : RestaurantPopupWindow.Listener {
                    override fun reset(restName: String?) {
                        filterAdapter.getData(1).select = false
                        filterAdapter.notifyDataSetChanged()

                        this@QueryDeliveryFragment.restName = null
                        presenter.page.current = 1
                        presenter.page.total = 1
                        request()
                    }

                    override fun submit(restName: String?) {
                        val filter = filterAdapter.getData(1)
                        // An empty name from submit is treated like reset: the filter is unmarked
                        // and no restaurant is sent.
                        if (!TextUtils.isEmpty(restName)) {
                            filter.select = true
                            this@QueryDeliveryFragment.restName = restName
                        } else {
                            filter.select = false
                            this@QueryDeliveryFragment.restName = null
                        }
                        filterAdapter.notifyDataSetChanged()

                        presenter.page.current = 1
                        presenter.page.total = 1
                        request()
                    }
                })
                .show(view, height = requireView().recyclerView.height)
        } else {
            restaurantPopupWindow?.showAsDropDown(view)
        }
    }

    /**
     * 线路
     */
    private fun showLinePopupWindow(view: View) {
        if (null == linePopupWindow) {
            val list: MutableList<String> = ArrayList()
            if (null != lineList) {
                for (dataInfo in lineList!!) {
                    // A null name becomes an empty row rather than being skipped, so each row
                    // keeps the same position as its entry in lineList.
                    list.add(dataInfo.name ?: "")
                }
            }
            linePopupWindow = PopupSelectUtils.showPopup(
                requireContext(),
                view, list,
                object : PopupSelectListener {
                    override fun select(data: String?, position: Int?) {
                        // A null position clears lineId. Because toLineList drops this popup, the
                        // popup always holds the same lineList it was built from, so the position
                        // picks the matching entry.
                        if (null != lineList && null != position) {
                            lineId = lineList!![position].id.toString()
                        } else {
                            lineId = null
                        }

                        // The filter is marked only when the picked text is not empty, whatever
                        // the position is.
                        filterAdapter.getData(2).select = !TextUtils.isEmpty(data)
                        filterAdapter.notifyDataSetChanged()

                        presenter.page.current = 1
                        presenter.page.total = 1
                        request()
                    }
                },
                height = requireView().recyclerView.height,
            )
        } else {
            linePopupWindow?.showAsDropDown(view)
        }
    }

    /**
     * 状态
     */
    private fun showStatusPopupWindow(view: View) {
        if (null == statusPopupWindow) {
            // The host activity is cast to QueryActivity, so this popup can only be built while
            // the fragment is attached to one.
            val queryActivity: QueryActivity = activity as QueryActivity
            val delStatus: JsonArray? = queryActivity.dictionary.delivery.delStatus
            val list: MutableList<String> = ArrayList()
            if (null != delStatus) {
                for (jsonElement in delStatus) {
                    // Each entry shows its "label" field, while select sends the "value" field of
                    // the entry at the same position.
                    list.add(jsonElement.asJsonObject.get("label").asString)
                }
            }
            statusPopupWindow = PopupSelectUtils.showPopup(
                requireContext(),
                view, list,
                object : PopupSelectListener {
                    override fun select(data: String?, position: Int?) {
                        status = if (null != position) {
                            // position indexes delStatus, which is read once when this popup is
                            // first built and never refreshed afterwards.
                            delStatus!![position].asJsonObject.get("value").asString
                        } else {
                            null
                        }

                        filterAdapter.getData(3).select = !TextUtils.isEmpty(data)
                        filterAdapter.notifyDataSetChanged()

                        presenter.page.current = 1
                        presenter.page.total = 1
                        request()
                    }
                },
                height = requireView().recyclerView.height,
            )
        } else {
            statusPopupWindow?.showAsDropDown(view)
        }
    }

    /**
     * 请求回调
     *
     */
    override fun toDeliveryPage(page: PageInfo<DeliveryRecord>) {
        // Cleared here so that a later onEnd leaves page.current as it is for a page that was
        // shown.
        paging = false
        if (page.current == 1) {
            // Page 1 replaces the rows and later pages are appended. Example: pages 1 and 2 of 20
            // rows each give 40 rows, and a new filter goes back to 20.
            queryAdapter.dataList.clear()
        }

        for (deliveryRecordInfo in page.records) {
            val queryItem = QueryItem()
            queryItem.setItemType(3)
            queryItem.`object` = deliveryRecordInfo

            queryAdapter.add(queryItem)
        }

        // An empty result from page 1 shows the empty placeholder and hides layoutBottom; any rows
        // make them visible again.
        if (queryAdapter.dataList.isEmpty()) {
            queryAdapter.setEmpty(true, SampleEmptyAdapter.Empty("暂无记录", R.mipmap.ic_empty))
            view?.layoutBottom?.visibility = View.GONE
        } else {
            queryAdapter.setEmpty(false)
            view?.layoutBottom?.visibility = View.VISIBLE
        }

        queryAdapter.notifyDataSetChanged()
    }

    override fun toDeliveryTotal(data: DeliveryTotal) {
        // Each value is joined after its label by string concatenation and replaces the text from
        // the previous page-1 request.
        view?.text1?.text = "送货: " + data.delCount
        view?.text2?.text = "回收: " + data.recyCount
        view?.text3?.text = "赠送: " + data.giveCount
        view?.text4?.text = "退箱: " + data.backCount
        view?.text5?.text = "退套: " + data.backNumber
        view?.text6?.text = "金额: " + data.sumAmount
    }

    override fun toRestaurantList(list: List<RestaurantForLine>) {
        restaurantList = list
        // The cached popup is closed and dropped so the next tap rebuilds it from the new list
        // instead of reusing stale rows.
        restaurantPopupWindow?.dismiss()
        restaurantPopupWindow = null
    }

    override fun toLineList(list: List<Sample>) {
        // Like toRestaurantList, it drops the cached popup so the next tap builds rows from this
        // list. The status popup has no such reset.
        lineList = list
        linePopupWindow?.dismiss()
        linePopupWindow = null
    }
}
