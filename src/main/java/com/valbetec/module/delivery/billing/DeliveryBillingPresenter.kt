/*
 * Wraps each billing and delivery request to the API client and hands each successful result to
 * the view. Every method follows the same path: it builds a small JsonObject from ids or passes
 * the caller's JSON through unchanged. It then registers the API call with addSubscriber, using a
 * Callback built on the current view. On success, that callback calls the matching view method
 * with the response data, if there is any. The only shared state is the nullable view, so results
 * go nowhere when no view is set.
 */
package com.valbetec.module.delivery.billing

import com.eldevik.framework.base.ApiPresenter
import com.google.gson.JsonObject
import com.valbetec.api.APIClient
import com.valbetec.bean.DeliveryOne
import com.valbetec.bean.RestaurantInfo
import com.valbetec.bean.User
import com.valbetec.common.BaseResponse
import com.valbetec.common.Callback
import com.valbetec.common.response.CommonResponse

class DeliveryBillingPresenter(view: DeliveryBillingContract.View, private val apiClient: APIClient) : ApiPresenter<DeliveryBillingContract.View?>(view), DeliveryBillingContract.Presenter {
    override fun deliveryAddSubmit(json: JsonObject) {
        // The caller's JSON goes to the API as is; only the acknowledgement reaches the view, and
        // the String payload is dropped.
        addSubscriber(apiClient.deliveryAddSubmit(json), object : Callback<CommonResponse<String>>(view) {
            override fun success(tResponse: CommonResponse<String>) {
                // The safe call skips forwarding when the presenter's view is null at the time the
                // response arrives.
                this@DeliveryBillingPresenter.view?.toDeliveryAddSubmit()
            }
        })
    }

    override fun deliveryFindOne(delId: Int) {
        val params = JsonObject()
        params.addProperty("delId", delId)
        addSubscriber(apiClient.deliveryFindOne(params), object : Callback<CommonResponse<DeliveryOne>>(view) {
            override fun success(tResponse: CommonResponse<DeliveryOne>) {
                // A success response must carry a DeliveryOne; if data is null, the !! throws
                // before the view is reached.
                this@DeliveryBillingPresenter.view?.toDeliveryFindOne(tResponse.data!!)
            }
        })
    }

    override fun deliveryForceUpdate(json: JsonObject) {
        addSubscriber(apiClient.deliveryForceUpdate(json), object : Callback<BaseResponse>(view) {
            override fun success(tResponse: BaseResponse) {
                this@DeliveryBillingPresenter.view?.toDeliveryForceUpdate()
            }
        })
    }

    override fun deliveryRestaurant(loadId: Int, restId: Int) {
        val params = JsonObject()
        params.addProperty("loadId", loadId)
        // Both ids go into one request body: loadId 3 and restId 7 give {"loadId":3,"restId":7}.
        params.addProperty("restId", restId)
        addSubscriber(apiClient.deliveryRestaurant(params), object : Callback<CommonResponse<RestaurantInfo>>(view) {
            override fun success(tResponse: CommonResponse<RestaurantInfo>) {
                this@DeliveryBillingPresenter.view?.toDeliveryRestaurant(tResponse.data!!)
            }
        })
    }

    override fun deliverySubmit(json: JsonObject) {
        addSubscriber(apiClient.deliverySubmit(json), object : Callback<CommonResponse<Int>>(view) {
            override fun success(tResponse: CommonResponse<Int>) {
                // The Int returned by the submit call is passed to the view unchanged, under the
                // same non-null rule for data.
                this@DeliveryBillingPresenter.view?.toDeliverySubmit(tResponse.data!!)
            }
        })
    }

    override fun deliveryTemporarySubmit(json: JsonObject) {
        addSubscriber(apiClient.deliveryTemporarySubmit(json), object : Callback<CommonResponse<Int>>(view) {
            override fun success(tResponse: CommonResponse<Int>) {
                this@DeliveryBillingPresenter.view?.toDeliveryTemporarySubmit(tResponse.data!!)
            }
        })
    }

    override fun loadEndDelivery(id: Int) {
        val json = JsonObject()
        json.addProperty("id", id)
        addSubscriber(apiClient.loadEndDelivery(json), object : Callback<BaseResponse>(view) {
            // On success nothing reaches the view, so callers get no confirmation that ending the
            // delivery went through.
            override fun success(tResponse: BaseResponse) {}
        })
    }

    override fun loadUserCurrent() {
        addSubscriber(apiClient.userCurrent(), object : Callback<CommonResponse<User>>(view) {
            override fun success(tResponse: CommonResponse<User>) {
                // The current user is forwarded only when data is present; a null data field
                // throws at the !!.
                this@DeliveryBillingPresenter.view?.toUserCurrent(tResponse.data!!)
            }
        })
    }

    override fun restaurantCoordinate(json: JsonObject) {
        addSubscriber(apiClient.restaurantCoordinate(json), object : Callback<BaseResponse>(view) {
            override fun success(tResponse: BaseResponse) {
                this@DeliveryBillingPresenter.view?.toRestaurantCoordinate()
            }
        })
    }
}
