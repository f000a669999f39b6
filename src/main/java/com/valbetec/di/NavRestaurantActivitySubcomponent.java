/*
 * Dagger subcomponent that injects NavRestaurantActivity; its Builder receives the activity
 * instance through AndroidInjector.Builder.
 */
package com.valbetec.di;

import com.valbetec.module.nav.restaurant.NavRestaurantActivity;

import dagger.android.AndroidInjector;

public interface NavRestaurantActivitySubcomponent extends AndroidInjector<NavRestaurantActivity> {
    abstract class Builder extends AndroidInjector.Builder<NavRestaurantActivity> {
    }

}
