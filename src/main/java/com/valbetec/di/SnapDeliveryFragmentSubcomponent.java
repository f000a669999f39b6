/*
 * Dagger subcomponent that injects SnapDeliveryFragment; its Builder receives the fragment
 * instance through AndroidInjector.Builder.
 */
package com.valbetec.di;

import com.valbetec.module.delivery.restaurant.snap.SnapDeliveryFragment;

import dagger.android.AndroidInjector;

public interface SnapDeliveryFragmentSubcomponent extends AndroidInjector<SnapDeliveryFragment> {
    abstract class Builder extends AndroidInjector.Builder<SnapDeliveryFragment> {
    }
}
