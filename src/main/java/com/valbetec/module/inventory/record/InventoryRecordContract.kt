/*
 * Pairs presenter requests with view callbacks: checkRestaurantNew is answered by
 * toCheckRestaurantNew, and checkTemplate by toCheckTemplate with the print template items.
 */
package com.valbetec.module.inventory.record

import com.eldevik.framework.base.BaseView
import com.valbetec.bean.InventoryRecord
import com.valbetec.bean.ModelPrint

interface InventoryRecordContract {

    interface Presenter : com.eldevik.framework.base.Presenter {
        fun checkRestaurantNew(restId: Int)
        fun checkTemplate(checkId: Int)
        override fun onDetachView()
    }

    interface View : BaseView {
        fun toCheckRestaurantNew(data: InventoryRecord)
        fun toCheckTemplate(list: List<ModelPrint>)
    }

}
