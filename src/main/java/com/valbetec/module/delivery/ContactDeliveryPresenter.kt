/*
 * Requests a page of delivery records and the delivery totals through the API client, both
 * optionally filtered by load id, and passes each answer's data to the view. The page field
 * carries the paging state across calls: init sets its size to 20, each page request sends its
 * current page, and each page answer updates its total.
 */
package com.valbetec.module.delivery

import com.eldevik.framework.base.ApiPresenter
import com.eldevik.framework.base.PageParams
import com.eldevik.framework.util.PageUtils
import com.google.gson.JsonObject
import com.valbetec.api.APIClient
import com.valbetec.bean.DeliveryRecord
import com.valbetec.bean.DeliveryTotal
import com.valbetec.common.Callback
import com.valbetec.common.response.CommonResponse
import com.valbetec.common.response.PageInfo

class ContactDeliveryPresenter(view: ContactDeliveryContract.View, private var apiClient: APIClient) : ApiPresenter<ContactDeliveryContract.View>(view), ContactDeliveryContract.Presenter {

    override var page: PageParams = PageParams()

    init {
        page.setSize(20)
    }

    override fun deliveryPage(loadId: String?) {
        val params = JsonObject()
        // A null loadId leaves the property out entirely rather than sending a JSON null.
        if (loadId != null) params.addProperty("loadId", loadId)
        params.addProperty("asc", false)
        params.addProperty("current", page.getCurrent())
        params.addProperty("size", page.getSize())
        addSubscriber(apiClient.deliveryPage(params), object : Callback<CommonResponse<PageInfo<DeliveryRecord>>>(view) {
            override fun success(tResponse: CommonResponse<PageInfo<DeliveryRecord>>) {
                // The data!! throws if a successful answer carries no data. The total is updated
                // before the view is called, so a view that reads page inside toDeliveryPage
                // already sees the new total.
                PageUtils.updateTotal(page, tResponse.data!!.total)
                view?.toDeliveryPage(tResponse.data!!)
            }
        })
    }

    // Same load filter as deliveryPage but without paging, so the totals cover the whole load.
    override fun deliveryTotal(loadId: String?) {
        val params = JsonObject()
        if (loadId != null) params.addProperty("loadId", loadId)
        addSubscriber(apiClient.deliveryTotal(params), object : Callback<CommonResponse<DeliveryTotal>>(view) {
            override fun success(tResponse: CommonResponse<DeliveryTotal>) {
                // When view is null the totals are dropped.
                view?.toDeliveryTotal(tResponse.data!!)
            }
        })
    }

}
