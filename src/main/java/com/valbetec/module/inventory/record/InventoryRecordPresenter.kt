/*
 * Sends two inventory lookups to the API and passes the results to the view. checkRestaurantNew
 * posts a JSON body with restId and hands the returned InventoryRecord to toCheckRestaurantNew.
 * checkTemplate posts the check id and hands the ModelPrint list to toCheckTemplate. Each request
 * is registered with its Callback through addSubscriber from ApiPresenter.
 */
package com.valbetec.module.inventory.record

import com.eldevik.framework.base.ApiPresenter
import com.google.gson.JsonObject
import com.valbetec.api.APIClient
import com.valbetec.bean.InventoryRecord
import com.valbetec.bean.ModelPrint
import com.valbetec.common.Callback
import com.valbetec.common.response.CommonResponse

class InventoryRecordPresenter(
    view: InventoryRecordContract.View,
    private val apiClient: APIClient
) : ApiPresenter<InventoryRecordContract.View>(view), InventoryRecordContract.Presenter {

    override fun checkRestaurantNew(restId: Int) {
        val jsonObject = JsonObject()
        jsonObject.addProperty("restId", restId)

        addSubscriber(apiClient.checkRestaurantNew(jsonObject), object : Callback<CommonResponse<InventoryRecord>>(view) {
            override fun success(tResponse: CommonResponse<InventoryRecord>) {
                // A null data field ends the success path without calling the view, and view?.
                // skips the call when no view is attached.
                tResponse.data?.run {
                    view?.toCheckRestaurantNew(this)
                }
            }
        })
    }

    override fun checkTemplate(checkId: Int) {
        val jsonObject = JsonObject()
        // The JSON key is id, so renaming the parameter does not change the request body.
        jsonObject.addProperty("id", checkId)

        addSubscriber(apiClient.checkTemplate(jsonObject), object : Callback<CommonResponse<List<ModelPrint>>>(view) {
            override fun success(tResponse: CommonResponse<List<ModelPrint>>) {
                // Only null is dropped here; an empty list still reaches toCheckTemplate.
                tResponse.data?.run {
                    view?.toCheckTemplate(this)
                }
            }
        })
    }

}
