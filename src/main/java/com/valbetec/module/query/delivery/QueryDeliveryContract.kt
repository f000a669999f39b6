/*
 * Defines the presenter and view pair for the delivery query screen. The view asks the presenter
 * for data, and the presenter answers through the view's to… callbacks. The shared page value
 * carries the paging position that list requests read.
 */
package com.valbetec.module.query.delivery

import com.eldevik.framework.base.BaseView
import com.eldevik.framework.base.PageParams
import com.valbetec.bean.DeliveryRecord
import com.valbetec.bean.DeliveryTotal
import com.valbetec.bean.RestaurantForLine
import com.valbetec.bean.Sample
import com.valbetec.common.response.PageInfo

interface QueryDeliveryContract {

    interface View : BaseView {

        /**
         * Called after the presenter has already stored the page's total into page.
         */
        fun toDeliveryPage(page: PageInfo<DeliveryRecord>)

        fun toDeliveryTotal(data: DeliveryTotal)

        fun toLineList(list: List<Sample>)

        fun toRestaurantList(list: List<RestaurantForLine>)

    }

    interface Presenter : com.eldevik.framework.base.Presenter {

        /**
         * deliveryPage reads current and size from here, so callers set current before requesting
         * a page.
         */
        var page: PageParams

        /**
         * Every filter defaults to null, which means that filter is left out of the request.
         */
        fun deliveryPage(status: String? = null, restName: String? = null,
                         lineId: String? = null, startTime: String? = null,
                         endTime: String? = null)

        fun deliveryTotal(status: String? = null, restName: String? = null,
                          lineId: String? = null, startTime: String? = null,
                          endTime: String? = null)

        abstract override fun onDetachView()

        fun lineList()

        fun restaurantList()
    }
}
