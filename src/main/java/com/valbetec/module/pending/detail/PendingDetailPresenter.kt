package com.valbetec.module.pending.detail

import com.eldevik.framework.base.ApiPresenter
import com.google.gson.JsonObject
import com.valbetec.api.APIClient
import com.valbetec.common.BaseResponse
import com.valbetec.common.Callback

import javax.inject.Inject

class PendingDetailPresenter @Inject constructor(view: PendingDetailContract.View, private val apiClient: APIClient) : ApiPresenter<PendingDetailContract.View>(view), PendingDetailContract.Presenter {

    /**
     * Builds a body such as {"id": 42} and registers the request with addSubscriber; only a
     * successful response reaches toComplete.
     */
    override fun todoComplete(id: Int) {
        val jsonObject = JsonObject()
        jsonObject.addProperty("id", id)
        val subscriber = object : Callback<BaseResponse>(view) {
            override fun success(tResponse: BaseResponse) {
                view?.toComplete()
            }
        }
        addSubscriber(apiClient.todoComplete(jsonObject), subscriber)
    }

    override fun todoBack(id: Int) {
        val jsonObject = JsonObject()
        jsonObject.addProperty("id", id)
        val subscriber = object : Callback<BaseResponse>(view) {
            override fun success(tResponse: BaseResponse) {
                view?.toComplete()
            }
        }
        addSubscriber(apiClient.todoBack(jsonObject), subscriber)
    }

}
