/*
 * Implements the contract's presenter. Each call becomes one APIClient request, registered through
 * addSubscriber with a Callback built on the current view. Methods that take only ids build their
 * JsonObject body here, while the others pass the caller's JSON unchanged. On success, the
 * payload, or nothing, is forwarded to the matching to-prefixed view method, which is skipped when
 * view is null.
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

class ContactDeliveryBillingPresenter(view: ContactDeliveryBillingContract.View, private var apiClient: APIClient) :
    ApiPresenter<ContactDeliveryBillingContract.View>(view), ContactDeliveryBillingContract.Presenter {

    override fun deliveryAddSubmit(json: JsonObject) {
        addSubscriber(apiClient.deliveryAddSubmit(json), object : Callback<CommonResponse<String>>(view) {
            override fun success(tResponse: CommonResponse<String>) {
                view?.toDeliveryAddSubmit()
            }
        })
    }

    override fun deliveryFindOne(delId: Int) {
        val param = JsonObject()
        // The request body is {"delId": delId}, so delId 12 sends {"delId":12}.
        param.addProperty("delId", delId)
        addSubscriber(apiClient.deliveryFindOne(param), object : Callback<CommonResponse<DeliveryOne>>(view) {
            override fun success(tResponse: CommonResponse<DeliveryOne>) {
                // data is unwrapped with !!, so a successful response without data throws before
                // the view is reached.
                view?.toDeliveryFindOne(tResponse.data!!)
            }
        })
    }

    override fun deliveryForceUpdate(json: JsonObject) {
        addSubscriber(apiClient.deliveryForceUpdate(json), object : Callback<BaseResponse>(view) {
            override fun success(tResponse: BaseResponse) {
                view?.toDeliveryForceUpdate()
            }
        })
    }

    override fun deliveryRestaurant(loadId: Int, restId: Int) {
        val param = JsonObject()
        // Both ids go into one body, so loadId 3 and restId 7 send {"loadId":3,"restId":7}.
        param.addProperty("loadId", loadId)
        param.addProperty("restId", restId)
        addSubscriber(apiClient.deliveryRestaurant(param), object : Callback<CommonResponse<RestaurantInfo>>(view) {
            override fun success(tResponse: CommonResponse<RestaurantInfo>) {
                view?.toDeliveryRestaurant(tResponse.data!!)
            }
        })
    }

    override fun deliverySubmit(json: JsonObject) {
        addSubscriber(apiClient.deliverySubmit(json), object : Callback<CommonResponse<Int>>(view) {
            override fun success(tResponse: CommonResponse<Int>) {
                // The Int in the response becomes the id argument of toDeliverySubmit. The same
                // pattern applies to the temporary submit below.
                view?.toDeliverySubmit(tResponse.data!!)
            }
        })
    }

    override fun deliveryTemporarySubmit(json: JsonObject) {
        addSubscriber(apiClient.deliveryTemporarySubmit(json), object : Callback<CommonResponse<Int>>(view) {
            override fun success(tResponse: CommonResponse<Int>) {
                view?.toDeliveryTemporarySubmit(tResponse.data!!)
            }
        })
    }

    override fun loadEndDelivery(id: Int) {
        val param = JsonObject()
        // The body holds just the id, so 5 sends {"id":5}.
        param.addProperty("id", id)
        addSubscriber(apiClient.loadEndDelivery(param), object : Callback<BaseResponse>(view) {
            override fun success(tResponse: BaseResponse) {

            }
        })
    }

    override fun loadUserCurrent() {
        // This call takes no body, and the current user object from the response goes straight to
        // toUserCurrent.
        addSubscriber(apiClient.userCurrent(), object : Callback<CommonResponse<User>>(view) {
            override fun success(tResponse: CommonResponse<User>) {
                view?.toUserCurrent(tResponse.data!!)
            }
        })
    }

    override fun restaurantCoordinate(json: JsonObject) {
        addSubscriber(apiClient.restaurantCoordinate(json), object : Callback<BaseResponse>(view) {
            // Only the fact of success is passed on, and nothing inside the BaseResponse is read.
            override fun success(tResponse: BaseResponse) {
                view?.toRestaurantCoordinate()
            }
        })
    }
}
