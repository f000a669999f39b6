/*
 * Pairs a view and presenter for the delivered-restaurants list: the presenter loads by id and the
 * view receives the resulting restaurants.
 */
package com.valbetec.module.delivery.restaurant.finish

import com.eldevik.framework.base.BaseView
import com.valbetec.bean.Restaurant

interface FinishDeliveryContract {
    interface View : BaseView {
        fun toDeliveredDataList(data: List<Restaurant>)
    }

    interface Presenter : com.eldevik.framework.base.Presenter {
        override fun onDetachView()

        fun getDelivered(id: Int)
    }
}
