/*
 * Posts {"id": id} through the API client to load the restaurants to deliver for that id. The list
 * from a successful response is passed to the view's toDeliverDataList.
 */
package com.valbetec.module.delivery.restaurant.wait

import com.eldevik.framework.base.ApiPresenter
import com.google.gson.JsonObject
import com.valbetec.api.APIClient
import com.valbetec.bean.Restaurant
import com.valbetec.common.Callback
import com.valbetec.common.response.CommonResponse
import javax.inject.Inject

class WaitDeliveryPresenter @Inject constructor(view: WaitDeliveryContract.View, private var apiClient: APIClient):ApiPresenter<WaitDeliveryContract.View>(view),
    WaitDeliveryContract.Presenter {

    override fun getDeliver(id: Int) {
        val params = JsonObject()
        params.addProperty("id", id)
        addSubscriber(apiClient.deliveryRestaurantDeliver(params), object : Callback<CommonResponse<List<Restaurant>>>(view){
            override fun success(tResponse: CommonResponse<List<Restaurant>>) {
                // data is asserted non-null, so a success without data throws. Unlike the snap
                // presenter, the list is passed as is, not copied.
                view?.toDeliverDataList(tResponse.data!!)
            }
        })
    }
}
