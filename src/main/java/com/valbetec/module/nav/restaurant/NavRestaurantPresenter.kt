/*
 * Sends the two line requests through APIClient and passes each successful response's data to the
 * view as a mutable list. Each call builds a JSON body and registers the API observable with
 * addSubscriber together with a Callback built on the view. data is unwrapped with !!, so a
 * response whose data is null throws in success instead of reaching the view. Results are
 * delivered with view?., so nothing is delivered when no view is held.
 */
package com.valbetec.module.nav.restaurant

import com.eldevik.framework.base.ApiPresenter
import com.google.gson.JsonObject
import com.valbetec.api.APIClient
import com.valbetec.bean.Navigation
import com.valbetec.bean.RestaurantForLine
import com.valbetec.common.Callback
import com.valbetec.common.response.CommonResponse
import javax.inject.Inject

class NavRestaurantPresenter @Inject constructor(view: NavRestaurantContract.View, private var apiClient: APIClient) : ApiPresenter<NavRestaurantContract.View>(view), NavRestaurantContract.Presenter {
    override fun lineRestaurants() {
        // No parameters are sent; the body is an empty JSON object.
        val params = JsonObject()
        addSubscriber(apiClient.lineRestaurants(params), object : Callback<CommonResponse<List<RestaurantForLine>>>(view) {
            override fun success(tResponse: CommonResponse<List<RestaurantForLine>>) {
                view?.toLineRestaurants(tResponse.data!!.toMutableList())
            }
        })
    }

    override fun lineNavigation(lineId: Int, loadId: Int) {
        val params = JsonObject()
        // The line id travels under the key "id", not "lineId", while loadId keeps its own name.
        params.addProperty("id", lineId)
        params.addProperty("loadId", loadId)
        addSubscriber(apiClient.lineNavigation(params), object : Callback<CommonResponse<List<Navigation>>>(view) {
            override fun success(tResponse: CommonResponse<List<Navigation>>) {
                view?.toLineNavigation(tResponse.data!!.toMutableList())
            }
        })
    }
}
