/*
 * Declares the View and Presenter interfaces of a second screen. Its members match
 * ContactDeliveryBillingContract one for one, with the same result callbacks, the same request
 * methods and the same parameter types. Code written against one contract can therefore mirror the
 * other, but the two interfaces are separate types and cannot be swapped for each other.
 */
package com.valbetec.module.delivery.billing

import com.eldevik.framework.base.BasePresenter
import com.eldevik.framework.base.BaseView
import com.google.gson.JsonObject
import com.valbetec.bean.DeliveryOne
import com.valbetec.bean.RestaurantInfo
import com.valbetec.bean.User

interface DeliveryBillingContract {

    interface View : BaseView {
        fun toDeliveryAddSubmit()
        fun toDeliveryFindOne(data: DeliveryOne)
        fun toUserCurrent(user: User)
        fun toRestaurantCoordinate()
        fun toDeliveryForceUpdate()
        fun toDeliveryRestaurant(data: RestaurantInfo)
        fun toDeliverySubmit(id: Int)
        fun toDeliveryTemporarySubmit(id: Int)
        fun toLoadEndDelivery()
    }

    interface Presenter : BasePresenter {
        override fun onDetachView()
        fun deliveryAddSubmit(json: JsonObject)
        fun deliveryFindOne(delId: Int)
        fun deliveryForceUpdate(json: JsonObject)

        fun loadUserCurrent()
        fun restaurantCoordinate(json: JsonObject)
        fun deliveryRestaurant(loadId: Int, restId: Int)
        fun deliverySubmit(json: JsonObject)
        fun deliveryTemporarySubmit(json: JsonObject)
        fun loadEndDelivery(id: Int)
    }
}
