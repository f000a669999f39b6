/*
 * Dagger module that binds DeliveryBillingActivity and DeliveryBillingPresenter to
 * DeliveryBillingContract's View and Presenter for injection.
 */
package com.valbetec.module.delivery.billing

import dagger.Binds
import dagger.Module

@Module
abstract class DeliveryBillingModule {

    @Binds
    internal abstract fun getView(view: DeliveryBillingActivity): DeliveryBillingContract.View

    @Binds
    internal abstract fun getPresenter(presenter: DeliveryBillingPresenter) : DeliveryBillingContract.Presenter
}
