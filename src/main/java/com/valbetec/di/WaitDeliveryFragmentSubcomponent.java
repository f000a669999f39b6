/*
 * Dagger subcomponent that injects WaitDeliveryFragment; its Builder receives the fragment
 * instance through AndroidInjector.Builder.
 */
package com.valbetec.di;

import com.valbetec.module.delivery.restaurant.wait.WaitDeliveryFragment;

import dagger.android.AndroidInjector;

public interface WaitDeliveryFragmentSubcomponent extends AndroidInjector<WaitDeliveryFragment> {
    abstract class Builder extends AndroidInjector.Builder<WaitDeliveryFragment> {
    }

}
