/*
 * Declares the View and Presenter interfaces of one screen. Each Presenter method starts one
 * server request. The View's to-prefixed callbacks receive the results, paired by name, for
 * example deliveryFindOne with toDeliveryFindOne. The Presenter redeclares onDetachView from
 * BasePresenter.
 */
package com.valbetec.module.delivery.billing

import com.eldevik.framework.base.BasePresenter
import com.eldevik.framework.base.BaseView
import com.google.gson.JsonObject
import com.valbetec.bean.DeliveryOne
import com.valbetec.bean.RestaurantInfo
import com.valbetec.bean.User

interface ContactDeliveryBillingContract {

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
