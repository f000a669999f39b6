/*
 * Runs the inventory detail requests: saving a check, listing print templates for a check and
 * fetching the current user. Each method passes an APIClient call to addSubscriber with a Callback
 * bound to the view. The success handler forwards the response data to the View callback of the
 * same name.
 */
package com.valbetec.module.inventory.detail

import com.eldevik.framework.base.ApiPresenter
import com.google.gson.JsonObject
import com.valbetec.api.APIClient
import com.valbetec.bean.ModelPrint
import com.valbetec.bean.User
import com.valbetec.common.Callback
import com.valbetec.common.response.CommonResponse

/**
 * 盘点实现
 */
class InventoryPresenter(view: InventoryContract.View, private var apiClient: APIClient) :
    ApiPresenter<InventoryContract.View>(view),
    InventoryContract.Presenter {

    override fun checkSave(json: JsonObject) {
        addSubscriber(apiClient.checkSave(json), object : Callback<CommonResponse<Int>>(view) {
            override fun success(tResponse: CommonResponse<Int>) {
                // A missing id in the response is reported to the view as 0, so the view is called
                // even when no id came back.
                view?.toCheckSave(tResponse.data ?: 0)
            }
        })
    }

    override fun checkTemplate(checkId: Int) {
        val requestBody = JsonObject().apply {
            addProperty("id", checkId)
        }
        addSubscriber(apiClient.checkTemplate(requestBody), object : Callback<CommonResponse<List<ModelPrint>>>(view) {
            override fun success(tResponse: CommonResponse<List<ModelPrint>>) {
                if (tResponse.data != null) {
                    view?.toCheckTemplate(tResponse.data!!)
                }
            }
        })
    }

    override fun userCurrent() {
        addSubscriber(apiClient.userCurrent(), object : Callback<CommonResponse<User>>(view) {
            override fun success(tResponse: CommonResponse<User>) {
                view?.toUserCurrent(tResponse.data!!)
            }
        })
    }
}
