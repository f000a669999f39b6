/*
 * Contract that pairs each Presenter request, all taking a record id, with a View callback:
 * loadFindOne with toLoadFindOne, unloadFindUnloadOne with toUnloadFindUnloadOne, deliveryFindOne
 * with toDeliveryFindOne, and deliveryTemplate with toDeliveryTemplate.
 */
package com.valbetec.module.query.detail

import com.eldevik.framework.base.BasePresenter
import com.eldevik.framework.base.BaseView
import com.valbetec.bean.DeliveryOne
import com.valbetec.bean.ModelPrint
import com.valbetec.bean.QueryLoadDetail
import com.valbetec.bean.UnloadInfo

interface QueryDetailContract {
    interface View : BaseView {
        /**
         * 显示装车详情
         */
        fun toLoadFindOne(data: QueryLoadDetail)

        /**
         * 卸货
         */
        fun toUnloadFindUnloadOne(info: UnloadInfo)

        /**
         * Receives the delivery record fetched by deliveryFindOne.
         */
        fun toDeliveryFindOne(data: DeliveryOne)

        /**
         * 获取送货单模板
         */
        fun toDeliveryTemplate(list: List<ModelPrint>)
    }

    interface Presenter : BasePresenter {
        fun loadFindOne(id: Int)

        fun unloadFindUnloadOne(id: Int)

        fun deliveryFindOne(id: Int)

        fun deliveryTemplate(id: Int)
    }
}
