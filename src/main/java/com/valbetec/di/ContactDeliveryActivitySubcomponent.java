/*
 * Dagger subcomponent that injects ContactDeliveryActivity; its Builder receives the activity
 * instance through AndroidInjector.Builder.
 */
package com.valbetec.di;

import com.valbetec.module.delivery.ContactDeliveryActivity;

import dagger.android.AndroidInjector;

public interface ContactDeliveryActivitySubcomponent extends AndroidInjector<ContactDeliveryActivity> {
    abstract class Builder extends AndroidInjector.Builder<ContactDeliveryActivity> {

    }
}
