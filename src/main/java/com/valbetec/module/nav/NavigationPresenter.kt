/*
 * Fetches the navigation line list and the line restaurants through APIClient. Each request is
 * registered with addSubscriber, and its success data goes to the view via getView()?, which skips
 * delivery when no view is attached.
 */
package com.valbetec.module.nav

import com.eldevik.framework.base.ApiPresenter
import com.google.gson.JsonObject
import com.valbetec.api.APIClient
import com.valbetec.bean.RestaurantForLine
import com.valbetec.bean.Sample
import com.valbetec.common.Callback
import com.valbetec.common.response.CommonResponse

class NavigationPresenter (view: NavigationContract.View,
                           private var apiClient: APIClient) : ApiPresenter<NavigationContract.View>(view), NavigationContract.Presenter {

    override fun getDataList() {
        addSubscriber(apiClient.lineList(), object : Callback<CommonResponse<List<Sample>>>(getView()) {

            override fun success(tResponse: CommonResponse<List<Sample>>) {
                // A null list throws here instead of reaching toDataList.
                getView()?.toDataList(tResponse.data!!)
            }
        })
    }

    override fun lineRestaurants() {
        // The restaurant request goes out with an empty JSON body.
        val obj = JsonObject()
        addSubscriber(apiClient.lineRestaurants(obj), object : Callback<CommonResponse<List<RestaurantForLine>>>(getView()) {

            override fun success(tResponse: CommonResponse<List<RestaurantForLine>>) {
                getView()?.toLineRestaurants(tResponse.data!!)
            }
        })
    }
}
