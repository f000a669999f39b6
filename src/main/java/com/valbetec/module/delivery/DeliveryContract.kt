package com.valbetec.module.delivery

import com.eldevik.framework.base.BaseView
import com.valbetec.bean.Delivery
import com.valbetec.common.response.LoadRemain

/**
 * Links the trip list screen to its presenter. Each request's result arrives through the matching
 * to* callback.
 */
interface DeliveryContract {

    interface View : BaseView {

        /**
         * Receives the full list of today's trips and does not append.
         */
        fun toLoadDelivery(list: List<Delivery>)

        /**
         * Called once the trip given to loadStartDelivery has started.
         */
        fun toLoadStartDelivery(data: Delivery)

        fun toLoadEndDelivery()

        fun toLoadRemain(data: LoadRemain)

    }

    interface Presenter : com.eldevik.framework.base.Presenter {

        fun loadDelivery()

        fun loadStartDelivery(data: Delivery)

        fun loadEndDelivery(loadId: Int)

        fun loadRemain(loadId: Int)

    }

}
