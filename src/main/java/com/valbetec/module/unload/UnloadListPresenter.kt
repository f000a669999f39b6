/*
 * Sends two API requests and forwards each successful response to the view. Callback receives the
 * view for its shared handling. Exceptions thrown inside success are caught and printed, so the
 * view simply stays unchanged.
 */
package com.valbetec.module.unload

import com.eldevik.framework.base.ApiPresenter
import com.google.gson.JsonObject
import com.valbetec.api.APIClient
import com.valbetec.bean.Unload
import com.valbetec.common.BaseResponse
import com.valbetec.common.Callback
import com.valbetec.common.response.CommonResponse

class UnloadListPresenter(view: UnloadListContract.View, private var apiClient: APIClient) : ApiPresenter<UnloadListContract.View>(view), UnloadListContract.Presenter {

    override fun unload() {
        // The list request sends an empty JSON body.
        val jsonObject = JsonObject()
        addSubscriber(apiClient.unloadUnload(jsonObject), object : Callback<CommonResponse<List<Unload>>>(view) {
            override fun success(tResponse: CommonResponse<List<Unload>>) {
                try {
                    // A null data field throws here; it is caught, so toUnload is skipped.
                    view?.toUnload(tResponse.data!!)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        })
    }
    override fun backDel(loadId:Int) {
        val jsonObject = JsonObject()
        // The record's loadId is sent under the key "id".
        jsonObject.addProperty("id", loadId)
        addSubscriber(apiClient.backDel(jsonObject), object : Callback<BaseResponse>(view) {
            override fun success(tResponse: BaseResponse) {
                try {
                    view?.toBackDel()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        })
    }
}
