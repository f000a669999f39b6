/*
 * Fetches one load, unload or delivery record, or a list of print templates, by id and hands the
 * result to the view. Each method builds a one-field JSON body and passes the matching APIClient
 * call to addSubscriber, with a Callback built on the view. On success, that callback forwards the
 * response data to the paired View method. The view is nullable, so every forward goes through a
 * safe call and is skipped when there is no view.
 */
package com.valbetec.module.query.detail

import com.eldevik.framework.base.ApiPresenter
import com.google.gson.JsonObject
import com.valbetec.api.APIClient
import com.valbetec.bean.DeliveryOne
import com.valbetec.bean.ModelPrint
import com.valbetec.bean.QueryLoadDetail
import com.valbetec.bean.UnloadInfo
import com.valbetec.common.Callback
import com.valbetec.common.response.CommonResponse
import javax.inject.Inject

class QueryDetailPresenter @Inject constructor(view: QueryDetailContract.View, private var apiClient: APIClient) : ApiPresenter<QueryDetailContract.View>(view), QueryDetailContract.Presenter {
    override fun loadFindOne(id: Int) {
        val jsonObject = JsonObject()
        jsonObject.addProperty("id", id)
        addSubscriber(apiClient.loadFindOne(jsonObject), object : Callback<CommonResponse<QueryLoadDetail>>(view) {
            override fun success(tResponse: CommonResponse<QueryLoadDetail>) {
                // data is asserted non-null, so a response without data throws here before
                // reaching the view.
                view?.toLoadFindOne(tResponse.data!!)
            }
        })
    }

    override fun unloadFindUnloadOne(id: Int) {
        val jsonObject = JsonObject()
        jsonObject.addProperty("id", id)
        addSubscriber(apiClient.unloadFindUnloadOne(jsonObject), object : Callback<CommonResponse<UnloadInfo>>(view) {
            override fun success(tResponse: CommonResponse<UnloadInfo>) {
                // Only this method wraps the forward in a try block, so an exception here, such as
                // one from null data, is caught and its stack trace printed.
                try {
                    view?.toUnloadFindUnloadOne(tResponse.data!!)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    override fun deliveryFindOne(id: Int) {
        val jsonObject = JsonObject()
        // The delivery lookup sends the id under the key delId, while the other three requests use
        // id.
        jsonObject.addProperty("delId", id)
        addSubscriber(apiClient.deliveryFindOne(jsonObject), object : Callback<CommonResponse<DeliveryOne>>(view) {
            override fun success(tResponse: CommonResponse<DeliveryOne>) {
                view?.toDeliveryFindOne(tResponse.data!!)
            }
        })
    }

    override fun deliveryTemplate(id: Int) {
        val jsonObject = JsonObject()
        jsonObject.addProperty("id", id)
        addSubscriber(apiClient.deliveryTemplate(jsonObject), object : Callback<CommonResponse<List<ModelPrint>>>(view) {
            override fun success(tResponse: CommonResponse<List<ModelPrint>>) {
                view?.toDeliveryTemplate(tResponse.data!!)
            }
        })
    }

}
