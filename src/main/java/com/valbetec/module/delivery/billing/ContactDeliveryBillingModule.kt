/*
 * Dagger module that binds ContactDeliveryBillingActivity and ContactDeliveryBillingPresenter to
 * the contract's View and Presenter interfaces, so those interfaces can be injected.
 */
package com.valbetec.module.delivery.billing

import dagger.Binds
import dagger.Module

@Module
abstract class ContactDeliveryBillingModule {

    @Binds
    internal abstract fun getView(view: ContactDeliveryBillingActivity): ContactDeliveryBillingContract.View

    @Binds
    internal abstract fun getPresenter(presenter: ContactDeliveryBillingPresenter) : ContactDeliveryBillingContract.Presenter
}
