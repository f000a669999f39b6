/*
 * Sends a cash payment for a delivery: deliveryCashPayment packs the delivery id and the two money
 * strings into a JSON body and registers the API call with the presenter's subscriber handling. A
 * successful response tells the view.
 */
package com.valbetec.module.signature.delivery

import com.eldevik.framework.base.ApiPresenter
import com.google.gson.JsonObject
import com.valbetec.api.APIClient
import com.valbetec.common.BaseResponse
import com.valbetec.common.Callback

class DeliverySignaturePresenter(view: DeliverySignatureContract.View, private val apiClient: APIClient): ApiPresenter<DeliverySignatureContract.View>(view),
    DeliverySignatureContract.Presenter
{


    // The amounts are passed on as strings, with no parsing or checking.
    override fun deliveryCashPayment(delId: Int, recyMoney: String, disMoney: String) {
        val body = JsonObject()
        body.addProperty("delId", delId)
        body.addProperty("recyMoney", recyMoney)
        body.addProperty("disMoney", disMoney)
        addSubscriber(apiClient.deliveryCashPayment(body), object : Callback<BaseResponse>(view){
            override fun success(tResponse: BaseResponse) {
                view?.toDeliveryCashPayment()
            }

        })
    }

}
