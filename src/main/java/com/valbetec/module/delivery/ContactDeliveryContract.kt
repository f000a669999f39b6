/*
 * Pairs the delivery list screen with its presenter: the presenter loads a page of delivery
 * records and the totals for a load id, and hands each result back through the matching View
 * method.
 */
package com.valbetec.module.delivery

import com.eldevik.framework.base.BaseView
import com.eldevik.framework.base.PageParams
import com.valbetec.bean.DeliveryRecord
import com.valbetec.bean.DeliveryTotal
import com.valbetec.common.response.PageInfo

interface ContactDeliveryContract {

    interface View : BaseView {

        fun toDeliveryPage(page: PageInfo<DeliveryRecord>)

        fun toDeliveryTotal(data: DeliveryTotal)

    }

    interface Presenter : com.eldevik.framework.base.Presenter {

        /**
         * The view changes current before each deliveryPage call to choose which page loads.
         */
        var page: PageParams

        fun deliveryPage(loadId: String? = null)

        fun deliveryTotal(loadId: String? = null)

    }

}
