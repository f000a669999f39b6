/*
 * Dagger subcomponent that injects ContactDeliveryBillingActivity; its Builder receives that
 * activity instance through AndroidInjector.Builder.
 */
package com.valbetec.di;

import com.valbetec.module.delivery.billing.ContactDeliveryBillingActivity;

import dagger.android.AndroidInjector;

public interface ContactDeliveryBillingActivitySubcomponent extends AndroidInjector<ContactDeliveryBillingActivity> {
    abstract class Builder extends AndroidInjector.Builder<ContactDeliveryBillingActivity> {
    }
}
