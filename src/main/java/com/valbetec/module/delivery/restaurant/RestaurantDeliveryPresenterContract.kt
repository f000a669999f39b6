/*
 * Contract for the restaurant delivery presenter, adding nothing beyond Presenter.
 */
package com.valbetec.module.delivery.restaurant

import com.eldevik.framework.base.Presenter

interface RestaurantDeliveryPresenterContract : Presenter {

}
