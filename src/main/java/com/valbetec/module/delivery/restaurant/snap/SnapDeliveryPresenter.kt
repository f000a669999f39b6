/*
 * Posts {"id": id} through the API client to fetch other restaurants for that id. Only a
 * successful response reaches the view, as a list via toOtherDataList; the request is registered
 * through addSubscriber on the ApiPresenter base.
 */
package com.valbetec.module.delivery.restaurant.snap

import com.eldevik.framework.base.ApiPresenter
import com.google.gson.JsonObject
import com.valbetec.api.APIClient
import com.valbetec.bean.Restaurant
import com.valbetec.common.Callback
import com.valbetec.common.response.CommonResponse
import javax.inject.Inject

class SnapDeliveryPresenter @Inject constructor(view: SnapDeliveryContract.View, private var apiClient: APIClient): ApiPresenter<SnapDeliveryContract.View>(view),
    SnapDeliveryContract.Presenter {
    override fun getOther(id: Int) {
        val params = JsonObject()
        params.addProperty("id", id)
        addSubscriber(apiClient.deliveryRestaurantOther(params), object : Callback<CommonResponse<List<Restaurant>>>(view){
            override fun success(tResponse: CommonResponse<List<Restaurant>>) {
                // data is asserted non-null, so a success without data throws. toMutableList hands
                // the view a new mutable copy.
                view?.toOtherDataList(tResponse.data!!.toMutableList())
            }
        })
    }
}
