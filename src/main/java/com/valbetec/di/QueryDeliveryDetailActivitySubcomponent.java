/*
 * Dagger subcomponent that injects QueryDeliveryDetailActivity; its Builder receives that activity
 * instance through AndroidInjector.Builder.
 */
package com.valbetec.di;

import com.valbetec.module.query.delivery.detail.QueryDeliveryDetailActivity;

import dagger.android.AndroidInjector;

public interface QueryDeliveryDetailActivitySubcomponent extends AndroidInjector<QueryDeliveryDetailActivity> {
    abstract class Builder extends AndroidInjector.Builder<QueryDeliveryDetailActivity> {
    }

}
