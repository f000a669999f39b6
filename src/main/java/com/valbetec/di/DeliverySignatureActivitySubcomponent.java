/*
 * Dagger subcomponent that injects DeliverySignatureActivity; its Builder receives the activity
 * instance through AndroidInjector.Builder.
 */
package com.valbetec.di;

import com.valbetec.module.signature.delivery.DeliverySignatureActivity;

import dagger.android.AndroidInjector;

public interface DeliverySignatureActivitySubcomponent extends AndroidInjector<DeliverySignatureActivity> {

    abstract class Builder extends AndroidInjector.Builder<DeliverySignatureActivity> {}

}
