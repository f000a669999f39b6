/*
 * Dagger subcomponent injecting DeliveryActivity; its Builder receives the activity through
 * AndroidInjector.Builder.
 */
package com.valbetec.di;

import com.valbetec.module.delivery.DeliveryActivity;

import dagger.android.AndroidInjector;

public interface DeliveryActivitySubcomponent extends AndroidInjector<DeliveryActivity> {

    abstract class Builder extends AndroidInjector.Builder<DeliveryActivity> {}


}
