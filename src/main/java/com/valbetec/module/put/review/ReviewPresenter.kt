/*
 * Turns review screen requests into API calls and reports each success to the view. Each method
 * sends a Gson JsonObject through APIClient, registers the call with addSubscriber, and in the
 * Callback's success override calls the View method of matching name. loadSave and loadSubmit send
 * the caller's object unchanged.
 */
package com.valbetec.module.put.review

import com.eldevik.framework.base.ApiPresenter
import com.google.gson.JsonObject
import com.valbetec.api.APIClient
import com.valbetec.bean.LoadInfo
import com.valbetec.common.BaseResponse
import com.valbetec.common.Callback
import com.valbetec.common.response.CommonResponse

class ReviewPresenter(view: ReviewContract.View, private var apiClient: APIClient) : ApiPresenter<ReviewContract.View>(view), ReviewContract.Presenter {

    /**
     * Sends loadId and isPass as a two-field body; the safe call on view means a null view at
     * response time gets no callback.
     */
    override fun loadApproval(loadId: Int, isPass: Boolean) {
        val obj = JsonObject().apply {
            addProperty("loadId", loadId)
            addProperty("isPass", isPass)
        }
        addSubscriber(apiClient.loadApproval(obj), object : Callback<BaseResponse>(view) {
            override fun success(tResponse: BaseResponse) {
                view?.toLoadApproval()
            }
        })
    }

    override fun loadFindOneByLineId(lineId: Int, carId: Int) {
        val obj = JsonObject().apply {
            addProperty("lineId", lineId)
            addProperty("carId", carId)
        }
        addSubscriber(apiClient.loadFindOneByLineId(obj), object : Callback<CommonResponse<LoadInfo>>(view) {
            override fun success(tResponse: CommonResponse<LoadInfo>) {
                try {
                    // If the response has no data, the !! throws, the catch only prints the trace
                    // and the view gets no callback.
                    view?.toLoadFindOneByLineId(tResponse.data!!)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        })
    }

    override fun loadSave(json: JsonObject) {
        addSubscriber(apiClient.loadSave(json), object : Callback<BaseResponse>(view) {
            override fun success(tResponse: BaseResponse) {
                view?.toLoadSave()
            }
        })
    }

    override fun loadSubmit(json: JsonObject) {
        addSubscriber(apiClient.loadSubmit(json), object : Callback<BaseResponse>(view) {
            override fun success(tResponse: BaseResponse) {
                view?.toLoadSubmit()
            }
        })
    }
}
