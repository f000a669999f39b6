/*
 * Contract between the wait delivery screen and its presenter: getDeliver(id) loads restaurants,
 * which come back through toDeliverDataList.
 */
package com.valbetec.module.delivery.restaurant.wait

import com.eldevik.framework.base.BaseView
import com.valbetec.bean.Restaurant

interface WaitDeliveryContract {
    interface View: BaseView {
        fun toDeliverDataList(data: List<Restaurant>)
    }

    interface Presenter: com.eldevik.framework.base.Presenter {
        override fun onDetachView()
        fun getDeliver(id: Int)
    }
}
