package com.valbetec.module.inventory.record

import com.eldevik.framework.base.c_2
import com.eldevik.framework.base.d_2
import com.valbetec.bean.InventoryRecord
import com.valbetec.bean.ModelPrint

interface InventoryRecordContract {

    /**
     * Implemented by the presenter bound in InventoryRecordModule; results return through View.
     */
    interface Presenter : c_2 {
        fun checkRestaurantNew(restId: Int)
        fun checkTemplate(checkId: Int)
        override fun onDetachView()
    }

    interface View : d_2 {
        fun toCheckRestaurantNew(data: InventoryRecord)
        fun toCheckTemplate(list: List<ModelPrint>)
    }

}
