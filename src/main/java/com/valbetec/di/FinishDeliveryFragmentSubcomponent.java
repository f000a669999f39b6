/*
 * Dagger subcomponent that injects FinishDeliveryFragment; its Builder receives the fragment
 * instance through AndroidInjector.Builder.
 */
package com.valbetec.di;

import com.valbetec.module.delivery.restaurant.finish.FinishDeliveryFragment;

import dagger.android.AndroidInjector;

public interface FinishDeliveryFragmentSubcomponent extends AndroidInjector<FinishDeliveryFragment> {
    abstract class Builder extends AndroidInjector.Builder<FinishDeliveryFragment> {
    }

}
