/*
 * Dagger subcomponent that injects DeliveryBillingActivity; its Builder receives the activity
 * instance through AndroidInjector.Builder.
 */
package com.valbetec.di;

import com.valbetec.module.delivery.billing.DeliveryBillingActivity;

import dagger.android.AndroidInjector;

public interface DeliveryBillingActivitySubcomponent extends AndroidInjector<DeliveryBillingActivity> {
    abstract class Builder extends AndroidInjector.Builder<DeliveryBillingActivity> {
    }
}
