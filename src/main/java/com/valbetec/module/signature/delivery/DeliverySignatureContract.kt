/*
 * Declares the two sides of the delivery cash-payment screen. The View adds toDeliveryCashPayment
 * to finish the flow and redeclares the BaseView end and error callbacks. The Presenter sends
 * delId with the received and discount amounts as text.
 */
package com.valbetec.module.signature.delivery

import com.eldevik.framework.base.BaseView

interface DeliverySignatureContract {
    interface View : BaseView {

        fun toDeliveryCashPayment()

        override fun onEnd()

        override fun onError(throwable: Throwable)

        override fun onFailure(code: Int, message: String?)

        override fun onNetworkError(code: Int, message: String?)

        override fun onTimeout()

        override fun onUnknownError(code: Int, message: String?)

    }

    interface Presenter : com.eldevik.framework.base.Presenter {

        fun deliveryCashPayment(delId: Int, recyMoney: String, disMoney: String)

        override fun onDetachView()

    }
}
