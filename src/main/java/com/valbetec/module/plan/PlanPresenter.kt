/*
 * Sends the plan screen's requests through APIClient and passes the results to PlanContract.View.
 * Each method builds a JsonObject body where one is needed. It hands the call, with a Callback
 * bound to the current view, to addSubscriber. On success it calls the matching view method. A
 * safe call skips that step when getView() returns null.
 */
package com.valbetec.module.plan

import com.eldevik.framework.base.ApiPresenter
import com.google.gson.JsonObject
import com.valbetec.api.APIClient
import com.valbetec.bean.Navigation
import com.valbetec.bean.RestaurantForLine
import com.valbetec.bean.Sample
import com.valbetec.common.Callback
import com.valbetec.common.response.CommonResponse

class PlanPresenter(view: PlanContract.View, private val apiClient: APIClient) : ApiPresenter<PlanContract.View>(view), PlanContract.Presenter {

    /**
     * The array string goes out as one property under delPlanRestaurants. The response list is
     * ignored, and the view is only told that the call succeeded.
     */
    override fun lineDelPlan(id: Int, array: String) {
        val obj = JsonObject()
        obj.addProperty("id", id)
        obj.addProperty("delPlanRestaurants", array)

        addSubscriber(apiClient.lineDelPlan(obj), object : Callback<CommonResponse<List<JsonObject>>>(getView()) {
            override fun success(tResponse: CommonResponse<List<JsonObject>>) {
                getView()?.toLineDelPlan()
            }
        })
    }

    override fun lineList() {
        addSubscriber(apiClient.lineList(), object : Callback<CommonResponse<List<Sample>>>(getView()) {
            override fun success(tResponse: CommonResponse<List<Sample>>) {

            }
        })
    }

    override fun lineNavigation(id: Int) {
        val obj = JsonObject()
        obj.addProperty("id", id)
        addSubscriber(apiClient.lineNavigation(obj), object : Callback<CommonResponse<List<Navigation>>>(getView()) {
            override fun success(tResponse: CommonResponse<List<Navigation>>) {
                getView()?.toLineNavigation(tResponse.data!!)
            }
        })
    }

    /**
     * Gson stores a null time as a JSON null under delPlanTime rather than leaving the key out.
     */
    override fun lineRestaurantReference(id: Int, time: String?) {
        val obj = JsonObject()
        obj.addProperty("id", id)
        obj.addProperty("delPlanTime", time)
        addSubscriber(apiClient.lineRestaurantReference(obj), object : Callback<CommonResponse<List<Navigation>>>(getView()) {
            override fun success(tResponse: CommonResponse<List<Navigation>>) {
                getView()?.toLineRestaurantReference(tResponse.data!!)
            }
        })
    }

    override fun restaurantList(json: JsonObject) {
        addSubscriber(apiClient.navRestaurantList(json), object : Callback<CommonResponse<List<RestaurantForLine>>>(getView()) {
            override fun success(tResponse: CommonResponse<List<RestaurantForLine>>) {
                // Only a non-null data list reaches the view; a null data field sends it nothing.
                tResponse.data?.let { getView()?.toRestaurantList(it) }
            }
        })
    }
}
