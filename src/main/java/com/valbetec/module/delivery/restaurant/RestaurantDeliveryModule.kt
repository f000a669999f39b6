/*
 * Declares abstract bindings from the presenter to its contract and from the activity to its view.
 */
package com.valbetec.module.delivery.restaurant

abstract class RestaurantDeliveryModule {

    internal abstract fun getPresenter(presenter: RestaurantDeliveryPresenter): RestaurantDeliveryPresenterContract

    internal abstract fun getView(view: RestaurantDeliveryActivity): RestaurantDeliveryView
}
