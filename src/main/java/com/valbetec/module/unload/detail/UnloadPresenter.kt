/*
 * Sends each unload request through APIClient, registers it with addSubscriber, and on success
 * calls the matching View method. Approval builds its JSON body from its three arguments and the
 * lookup from the id, while force-update and submit send the caller's JsonObject unchanged. Only
 * success is overridden here; the Callback also receives the view. Exceptions thrown inside a
 * success handler are caught and printed, so they do not escape the callback.
 */
package com.valbetec.module.unload.detail

import com.eldevik.framework.base.ApiPresenter
import com.google.gson.JsonObject
import com.valbetec.api.APIClient
import com.valbetec.bean.UnloadInfo
import com.valbetec.common.BaseResponse
import com.valbetec.common.Callback
import com.valbetec.common.response.CommonResponse

class UnloadPresenter(
    view: UnloadContract.View,
    private var apiClient: APIClient
) : ApiPresenter<UnloadContract.View>(view), UnloadContract.Presenter {

    override fun unloadApproval(loadId: Int, isPass: Boolean, waitCheckEnabled: Boolean) {
        val params = JsonObject()
        params.addProperty("loadId", loadId)
        params.addProperty("isPass", isPass)
        params.addProperty("waitCheckEnabled", waitCheckEnabled)
        addSubscriber(apiClient.unloadApproval(params), object : Callback<BaseResponse>(view) {
            override fun success(tResponse: BaseResponse) {
                try {
                    // The view is null-checked, so a response arriving with no view attached does
                    // nothing.
                    view?.toUnloadApproval()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    override fun unloadFindUnloadOne(id: Int) {
        val params = JsonObject()
        params.addProperty("id", id)
        addSubscriber(apiClient.unloadFindUnloadOne(params), object : Callback<CommonResponse<UnloadInfo>>(view) {
            override fun success(tResponse: CommonResponse<UnloadInfo>) {
                try {
                    // When the response carries no data, the !! throws, the catch below prints it,
                    // and the view is not called.
                    view?.toUnloadFindUnloadOne(tResponse.data!!)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    override fun unloadForceUpdate(json: JsonObject) {
        // The body is built entirely by the caller; this method adds no fields.
        addSubscriber(apiClient.unloadForceUpdate(json), object : Callback<BaseResponse>(view) {
            override fun success(tResponse: BaseResponse) {
                try {
                    view?.toUnloadForceUpdate()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    override fun unloadSubmit(json: JsonObject) {
        // Same flow as force-update, differing only in the endpoint and the View method called on
        // success.
        addSubscriber(apiClient.unloadSubmit(json), object : Callback<BaseResponse>(view) {
            override fun success(tResponse: BaseResponse) {
                try {
                    view?.toUnloadSubmit()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

}
