/*
 * Contract between the product-selection screen and its presenter. The presenter loads either the
 * full product list or one restaurant's delivery products, and the view gets the result through
 * the matching to-callback plus the shared end and error callbacks.
 */
package com.valbetec.module.select

import com.eldevik.framework.base.BaseView
import com.valbetec.bean.Product

interface SelectGoodsContract {

    interface Presenter : com.eldevik.framework.base.Presenter {
        override fun onDetachView()

        fun productList()

        /**
         * The id is sent to the server in the request body under the key "id".
         */
        fun deliveryProduct(id:Int)
    }

    interface View : BaseView {

        override fun onEnd()

        override fun onFailure(code: Int, errMsg: String?)

        override fun onTimeout()

        override fun onNetworkError(code: Int, message: String?)

        override fun onUnknownError(code: Int, message: String?)

        override fun onError(throwable: Throwable?)

        fun toProductList(list: List<Product>)

        fun toDeliveryProduct(list: List<Product>)
    }
}
