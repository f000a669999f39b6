/*
 * Lists delivery records for one load id page by page and shows summary totals for it. request()
 * asks the presenter for the page in presenter.page.current and, on page 1 only, for the totals;
 * the presenter answers through toDeliveryPage and toDeliveryTotal. Pull-to-refresh and an OK
 * result from the billing screen reset paging to page 1, while stopping a scroll on the last row
 * advances it. Tapping a row opens the billing screen for that record.
 */
package com.valbetec.module.delivery

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.valbetec.R
import com.valbetec.base.CommonActivity
import com.valbetec.bean.DeliveryRecord
import com.valbetec.bean.DeliveryTotal
import com.valbetec.common.DisplayUtils
import com.valbetec.common.adapter.OnItemClickListener
import com.valbetec.common.adapter.SampleEmptyAdapter
import com.valbetec.common.response.PageInfo
import com.valbetec.common.view.LineItemDecoration
import com.valbetec.module.delivery.billing.ContactDeliveryBillingActivity
import com.valbetec.module.query.adapter.QueryAdapter
import com.valbetec.module.query.adapter.QueryItem

class ContactDeliveryActivity : CommonActivity(), ContactDeliveryContract.View {

    /**
     * Not assigned in this class; it must be set before onCreate reaches request(), since reading
     * an unset lateinit property throws.
     */
    lateinit var presenter: ContactDeliveryContract.Presenter
    private lateinit var queryAdapter: QueryAdapter
    /**
     * Set in onCreate from the int extra, so a missing extra yields the string "0" rather than
     * null.
     */
    private var loadId: String? = null

    private fun initView() {

        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setColorSchemeResources(R.color.wdd_light_blue)
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener{

            override fun onRefresh() {

                // Resetting to page 1 makes request() also reload the totals, and makes
                // toDeliveryPage clear the old rows before adding new ones.
                presenter.page.current = 1
                presenter.page.total = 1

                request()

            }

        })

        findViewById<RecyclerView>(R.id.recyclerView).adapter = queryAdapter
        // Rows are separated by an 8dp line converted to pixels for this screen's density.
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            LineItemDecoration(
                DisplayUtils.dip2px(
                    this@ContactDeliveryActivity,
                    8F
                ), resources.getColor(R.color.text_grey)
            )
        )

        queryAdapter.setOnItemClickListener(object : OnItemClickListener{

            override fun onItemClick(v: View, position: Int) {

                // The cast holds because toDeliveryPage only adds QueryItems wrapping
                // a DeliveryRecord.
                val queryItem = queryAdapter.getData(position)
                val item = queryItem.`object` as DeliveryRecord

                val intent = Intent(this@ContactDeliveryActivity, ContactDeliveryBillingActivity::class.java)
                intent.putExtra("loadId", item.loadId)
                intent.putExtra("restId", item.restId)
                intent.putExtra("delId", item.delId)
                intent.putExtra("selectedTabPosition", 2)
                intent.putExtra("delivered", true)
                // Request code 0 is what onActivityResult checks to reload the list when the
                // billing screen returns RESULT_OK.
                startActivityForResult(intent, 0)

            }

        })

        findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener(){

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    // Load the next page once the last item is visible
                    val lastItemPosition: Int = queryAdapter.dataList.size - 1
                    val lastVisibleItem: Int = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                    // Paging moves on only when scrolling stops on the last row, and isLast
                    // stops requests past the end.
                    if(!presenter.page.isLast && lastVisibleItem == lastItemPosition){

                        // Example: with 10 rows the last index is 9; when row 9 is the last
                        // visible one and the page is not the last, current goes from 1 to 2 and
                        // the next page is appended.
                        presenter.page.current++

                        request()

                    }

                }
            }

        })

    }

    private fun request(){

        presenter.deliveryPage(loadId)
        // Totals are fetched only with the first page, so scrolling to later pages leaves the
        // summary unchanged.
        if(presenter.page.current == 1){
            presenter.deliveryTotal(loadId)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if(requestCode == 0 && resultCode == RESULT_OK){

            presenter.page.current = 1
            presenter.page.total = 1

            request()

        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_contact_delivery)

        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })

        queryAdapter = QueryAdapter()
        // Must be set before initView attaches the adapter and before any toDeliveryPage call adds
        // rows.
        queryAdapter.dataList = ArrayList()

        loadId = intent.getIntExtra("loadId", 0).toString()

        initView()

        request()

    }

    override fun onEnd() {
        super.onEnd()

        // Clears the pull-to-refresh spinner started by the refresh listener set in initView.
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false

    }

    override fun toDeliveryPage(page: PageInfo<DeliveryRecord>) {

        // The check uses the page number the response reports, so a first page replaces the list
        // and any later page is appended.
        if(page.current == 1){

            queryAdapter.dataList.clear()

        }

        for (deliveryRecord in page.records){

            val queryItem = QueryItem()
            // item type of a delivery record row
            queryItem.itemType = 3
            queryItem.`object` = deliveryRecord

            queryAdapter.add(queryItem)

        }

        // The empty state hides the bottom totals bar; any rows bring it back.
        if(queryAdapter.dataList.isEmpty()){
            queryAdapter.setEmpty(true, SampleEmptyAdapter.Empty("暂无记录", R.mipmap.ic_empty_3))
            findViewById<ConstraintLayout>(R.id.layoutBottom).visibility = View.GONE
        }else{
            queryAdapter.setEmpty(false)
            findViewById<ConstraintLayout>(R.id.layoutBottom).visibility = View.VISIBLE
        }

        queryAdapter.notifyDataSetChanged()

    }

    override fun toDeliveryTotal(data: DeliveryTotal) {

        findViewById<TextView>(R.id.title1).text = "送货: " + data.delCount
        findViewById<TextView>(R.id.title2).text =  "回收: " + data.recyCount
        findViewById<TextView>(R.id.title3).text = "赠送: " + data.giveCount

        findViewById<TextView>(R.id.text1).text =  "退箱: " + data.backCount
        findViewById<TextView>(R.id.text2).text = "退套: " + data.backNumber
        findViewById<TextView>(R.id.text3).text = "金额: " + data.sumAmount

    }

    /**
     * Failures are not shown to the user here; the list keeps whatever rows it already had.
     */
    override fun onFailure(code: Int, error: String?) {}

}
