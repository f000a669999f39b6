/*
 * Fetches the restaurants already delivered for a load and passes them to the view.
 */
package com.valbetec.module.delivery.restaurant.finish

import com.eldevik.framework.base.ApiPresenter
import com.google.gson.JsonObject
import com.valbetec.api.APIClient
import com.valbetec.bean.Restaurant
import com.valbetec.common.Callback
import com.valbetec.common.response.CommonResponse
import javax.inject.Inject

class FinishDeliveryPresenter @Inject constructor(view: FinishDeliveryContract.View, private var apiClient: APIClient)
    : ApiPresenter<FinishDeliveryContract.View>(view), FinishDeliveryContract.Presenter {
    override fun getDelivered(id: Int) {
        val jsonObject = JsonObject()
        jsonObject.addProperty("id", id)
        // Sends a body such as {"id": 42} and registers the request through addSubscriber.
        addSubscriber(apiClient.deliveryRestaurantDelivered(jsonObject), object : Callback<CommonResponse<List<Restaurant>>>(view) {
            override fun success(tResponse: CommonResponse<List<Restaurant>>) {
                // Throws if the response carries no data; when the view is already gone, the list
                // is dropped.
                view?.toDeliveredDataList(tResponse.data!!)
            }
        })
    }
}
