/*
 * Dagger subcomponent that injects QueryDeliveryFragment; its Builder receives the fragment
 * instance through AndroidInjector.Builder.
 */
package com.valbetec.di;

import com.valbetec.module.query.delivery.QueryDeliveryFragment;

import dagger.android.AndroidInjector;

public interface QueryDeliveryFragmentSubcomponent extends AndroidInjector<QueryDeliveryFragment> {
    abstract class Builder extends AndroidInjector.Builder<QueryDeliveryFragment> {
    }

}
