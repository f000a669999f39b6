/*
 * Sends the trip list screen's four requests through APIClient and hands each success to the
 * matching to* callback on the view. Each request is registered with addSubscriber and a Callback
 * built with the view. Only success is overridden here, so failures take Callback's own path. view
 * is read with ?., so a result is dropped when view is null.
 */
package com.valbetec.module.delivery

import com.eldevik.framework.base.ApiPresenter
import com.google.gson.JsonObject
import com.valbetec.api.APIClient
import com.valbetec.bean.Delivery
import com.valbetec.common.BaseResponse
import com.valbetec.common.Callback
import com.valbetec.common.response.CommonResponse
import com.valbetec.common.response.LoadRemain

class DeliveryPresenter(view: DeliveryContract.View, private val apiClient: APIClient)
    : ApiPresenter<DeliveryContract.View>(view), DeliveryContract.Presenter {

    override fun loadDelivery() {
        addSubscriber(apiClient.loadDelivery(), object : Callback<CommonResponse<List<Delivery>>>(view) {
            override fun success(tResponse: CommonResponse<List<Delivery>>) {
                // Throws if a successful response carries no data.
                view?.toLoadDelivery(tResponse.data!!)
            }
        })
    }

    override fun loadStartDelivery(data: Delivery) {
        // The load id is sent under the key "id", as for end and remain.
        val params = JsonObject()
        params.addProperty("id", data.loadId)
        addSubscriber(apiClient.loadStartDelivery(params), object : Callback<BaseResponse>(view) {
            override fun success(tResponse: BaseResponse) {
                // Hands back the Delivery that was passed in, not server data, so the view can
                // open that trip by its loadId and lineId.
                view?.toLoadStartDelivery(data)
            }
        })
    }

    override fun loadEndDelivery(loadId: Int) {
        val params = JsonObject()
        params.addProperty("id", loadId)
        addSubscriber(apiClient.loadEndDelivery(params), object : Callback<BaseResponse>(view) {
            override fun success(tResponse: BaseResponse) {
                // Nothing is read from the response; success alone reports that the trip ended.
                view?.toLoadEndDelivery()
            }
        })
    }

    override fun loadRemain(loadId: Int) {
        val params = JsonObject()
        params.addProperty("id", loadId)
        addSubscriber(apiClient.loadRemain(params), object : Callback<CommonResponse<LoadRemain>>(view) {
            override fun success(tResponse: CommonResponse<LoadRemain>) {
                // Throws if the response has no data.
                view?.toLoadRemain(tResponse.data!!)
            }
        })
    }
}
