/*
 * Turns screen filters into JSON request bodies, sends them through APIClient and passes the
 * unwrapped data to the view. addSubscriber ties each request to a Callback that is built with the
 * view. deliveryPage and deliveryTotal map their filters the same way, so a summary matches the
 * list it sits beside. Only deliveryPage adds the sort flag and paging from the shared page, whose
 * total it updates from each response.
 */
package com.valbetec.module.query.delivery

import android.text.TextUtils
import com.eldevik.framework.base.ApiPresenter
import com.eldevik.framework.base.PageParams
import com.eldevik.framework.util.PageUtils
import com.google.gson.JsonObject
import com.valbetec.api.APIClient
import com.valbetec.bean.DeliveryRecord
import com.valbetec.bean.DeliveryTotal
import com.valbetec.bean.RestaurantForLine
import com.valbetec.bean.Sample
import com.valbetec.common.Callback
import com.valbetec.common.response.CommonResponse
import com.valbetec.common.response.PageInfo
import javax.inject.Inject

class QueryDeliveryPresenter @Inject
internal constructor(view: QueryDeliveryContract.View, private var apiClient: APIClient) : ApiPresenter<QueryDeliveryContract.View>(view), QueryDeliveryContract.Presenter {

    override var page: PageParams = PageParams()

    init {
        // Every page request asks for 20 rows unless a caller changes the size.
        page.setSize(20)
    }

    override fun deliveryPage(status: String?, restName: String?, lineId: String?, startTime: String?, endTime: String?) {
        val params = JsonObject()
        // Only null filters are skipped, so an empty string is still sent as a filter value.
        if (status != null) params.addProperty("delStatus", status)
        if (restName != null) params.addProperty("restName", restName)
        if (lineId != null) params.addProperty("lineId", lineId)
        // The range is sent only when both ends are non-empty. One end alone is dropped, and the
        // `!!` relies on this check. A label like Y年M月D日 becomes Y-M-D.
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            params.addProperty("delTimeFrom", startTime!!.replace("年", "-").replace("月", "-").replace("日", ""))
            params.addProperty("delTimeTo", endTime!!.replace("年", "-").replace("月", "-").replace("日", ""))
        }
        params.addProperty("asc", false)
        params.addProperty("current", page.getCurrent())
        params.addProperty("size", page.getSize())
        addSubscriber(apiClient.deliveryPage(params), object : Callback<CommonResponse<PageInfo<DeliveryRecord>>>(view) {
            override fun success(tResponse: CommonResponse<PageInfo<DeliveryRecord>>) {
                // data!! throws if a successful response has no data. The total is stored before
                // the view sees the page.
                PageUtils.updateTotal(page, tResponse.data!!.total)
                view?.toDeliveryPage(tResponse.data!!)
            }
        })
    }

    override fun deliveryTotal(status: String?, restName: String?, lineId: String?, startTime: String?, endTime: String?) {
        val params = JsonObject()
        if (status != null) params.addProperty("delStatus", status)
        if (restName != null) params.addProperty("restName", restName)
        if (lineId != null) params.addProperty("lineId", lineId)
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            params.addProperty("delTimeFrom", startTime!!.replace("年", "-").replace("月", "-").replace("日", ""))
            params.addProperty("delTimeTo", endTime!!.replace("年", "-").replace("月", "-").replace("日", ""))
        }
        // The body holds only the filters, with no current, size or sort fields.
        addSubscriber(apiClient.deliveryTotal(params), object : Callback<CommonResponse<DeliveryTotal>>(view) {
            override fun success(tResponse: CommonResponse<DeliveryTotal>) {
                view?.toDeliveryTotal(tResponse.data!!)
            }
        })
    }

    override fun lineList() {
        // Takes no parameters, and the full list goes straight to the view.
        addSubscriber(apiClient.lineList(), object : Callback<CommonResponse<List<Sample>>>(view) {
            override fun success(tResponse: CommonResponse<List<Sample>>) {
                view?.toLineList(tResponse.data!!)
            }
        })
    }

    override fun restaurantList() {
        val params = JsonObject()
        // Sent on every call; this request carries no other filter.
        params.addProperty("isAll", true)
        addSubscriber(apiClient.restaurantList(params), object : Callback<CommonResponse<List<RestaurantForLine>>>(view) {
            override fun success(tResponse: CommonResponse<List<RestaurantForLine>>) {
                view?.toRestaurantList(tResponse.data!!)
            }
        })
    }


}
