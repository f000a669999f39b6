/*
 * Loads restaurant data for the inventory list screen. Each method builds a Gson JSON body, passes
 * the APIClient call to addSubscriber with a Callback bound to the view, and forwards the response
 * data to the view method of the matching name. When the data is null, the view gets no call.
 */
package com.valbetec.module.inventory

import com.eldevik.framework.base.ApiPresenter
import com.google.gson.JsonObject
import com.valbetec.api.APIClient
import com.valbetec.bean.Navigation
import com.valbetec.bean.RestaurantPage
import com.valbetec.common.Callback
import com.valbetec.common.response.CommonResponse

/**
 * 盘点列表实现
 */
class InventoryListPresenter(view: InventoryListContract.View, private var apiClient: APIClient) :
    ApiPresenter<InventoryListContract.View>(view),
    InventoryListContract.Presenter {

    override fun restaurantOne(id: Int) {
        val requestBody = JsonObject().apply {
            addProperty("id", id)
        }
        addSubscriber(apiClient.restaurantOne(requestBody), object : Callback<CommonResponse<Navigation>>(view) {
            override fun success(tResponse: CommonResponse<Navigation>) {
                tResponse.data?.let {
                    view?.toRestaurantOne(it)
                }
            }
        })
    }

    override fun restaurantPage() {
        val requestBody = JsonObject().apply {
            // A size of 2000 asks for the restaurants in one page. Records beyond it are not
            // fetched, since no page number is sent.
            addProperty("size", 2000)
        }
        addSubscriber(apiClient.restaurantPage(requestBody), object : Callback<CommonResponse<RestaurantPage>>(view) {
            override fun success(tResponse: CommonResponse<RestaurantPage>) {
                tResponse.data?.let {
                    view?.toRestaurantPage(it.records)
                }
            }
        })
    }
}
