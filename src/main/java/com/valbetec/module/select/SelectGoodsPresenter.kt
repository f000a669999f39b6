/*
 * Sends the two product requests through APIClient and forwards each successful list to the
 * matching view callback. Each call is registered with addSubscriber and a Callback built on the
 * view, which covers the end and error paths. The two requests are independent and keep no state
 * here, so either can be called repeatedly.
 */
package com.valbetec.module.select

import com.eldevik.framework.base.ApiPresenter
import com.google.gson.JsonObject
import com.valbetec.api.APIClient
import com.valbetec.bean.Product
import com.valbetec.common.Callback
import com.valbetec.common.response.CommonResponse

class SelectGoodsPresenter(
    view: SelectGoodsContract.View,
    private val apiClient: APIClient
) :
    ApiPresenter<SelectGoodsContract.View?>(view), SelectGoodsContract.Presenter {

    override fun deliveryProduct(id:Int) {
        val params = JsonObject()
        // The restaurant id travels as the only field of the JSON body.
        params.addProperty("id", id)
        addSubscriber(apiClient.deliveryProduct(params),
            object : Callback<CommonResponse<List<Product>>>(view) {
                override fun success(tResponse: CommonResponse<List<Product>>) {
                    // The non-null assertion throws if success comes with no data, and the view
                    // call is skipped when the view is gone.
                    this@SelectGoodsPresenter.view?.toDeliveryProduct(tResponse.data!!)
                }
            })
    }

    override fun productList() {
        addSubscriber(
            apiClient.productList(),
            object : Callback<CommonResponse<List<Product>>>(view) {
                override fun success(tResponse: CommonResponse<List<Product>>) {
                    this@SelectGoodsPresenter.view?.toProductList(tResponse.data!!)
                }
            })
    }
}
