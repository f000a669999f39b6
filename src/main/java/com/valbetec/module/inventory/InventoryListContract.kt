/*
 * Contract for the inventory list. The view asks restaurantPage for all restaurants and
 * restaurantOne for a single id, and receives them through toRestaurantPage and toRestaurantOne.
 */
package com.valbetec.module.inventory

import com.eldevik.framework.base.BaseView
import com.valbetec.bean.Navigation

interface InventoryListContract {
    interface View: BaseView {
        fun toRestaurantOne(navigation: Navigation)
        fun toRestaurantPage(list: List<Navigation>)
    }

    interface Presenter: com.eldevik.framework.base.Presenter {
        fun restaurantOne(id: Int)
        fun restaurantPage()
        override fun onDetachView()
    }
}
