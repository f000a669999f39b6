/*
 * Defines the request methods the plan screen calls on its presenter and the to* callbacks that
 * receive the results, such as restaurantList answered by toRestaurantList.
 * lineRestaurantReference can be called without a time.
 */
package com.valbetec.module.plan

import com.eldevik.framework.base.BaseView
import com.google.gson.JsonObject
import com.valbetec.bean.Navigation
import com.valbetec.bean.RestaurantForLine

interface PlanContract {
    interface View : BaseView {
        fun toLineList(list: List<RestaurantForLine>)
        fun toRestaurantList(list: List<RestaurantForLine>)
        fun toLineDelPlan()
        fun toLineNavigation(list: List<Navigation>)
        fun toLineRestaurantReference(list: List<Navigation>)
    }

    interface Presenter : com.eldevik.framework.base.Presenter {
        fun lineList()
        fun restaurantList(json: JsonObject)
        fun lineDelPlan(id: Int, array: String)
        fun lineNavigation(id: Int)
        fun lineRestaurantReference(id: Int, time: String? = null)

        override fun onDetachView()
    }
}
