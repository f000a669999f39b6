/*
 * Pairs each presenter request with the view callback that receives its result:
 * lineNavigation(lineId, loadId) is answered by toLineNavigation and lineRestaurants by
 * toLineRestaurants.
 */
package com.valbetec.module.nav.restaurant

import com.eldevik.framework.base.BaseView
import com.valbetec.bean.Navigation
import com.valbetec.bean.RestaurantForLine

interface NavRestaurantContract {
    interface Presenter : com.eldevik.framework.base.Presenter {
        /**
         * 获取餐厅列表
         */
        fun lineRestaurants()

        /**
         * 根据线路ID获取导航列表
         */
        fun lineNavigation(lineId: Int, loadId: Int)
    }

    interface View : BaseView {
        /**
         * 餐厅列表获取成功
         */
        fun toLineRestaurants(list: MutableList<RestaurantForLine>)

        /**
         * 导航列表获取成功
         */
        fun toLineNavigation(list: MutableList<Navigation>)
    }
}
