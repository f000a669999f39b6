/*
 * Dagger subcomponent that injects RestaurantDeliveryActivity; its Builder receives that activity
 * instance through AndroidInjector.Builder.
 */
package com.valbetec.di;

import com.valbetec.module.delivery.restaurant.RestaurantDeliveryActivity;

import dagger.android.AndroidInjector;

public interface RestaurantDeliveryActivitySubcomponent extends AndroidInjector<RestaurantDeliveryActivity> {
    abstract class Builder extends AndroidInjector.Builder<RestaurantDeliveryActivity> {
    }
}
