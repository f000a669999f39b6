/*
 * Dagger bindings supplying FinishDeliveryPresenter as the contract's Presenter and
 * FinishDeliveryFragment as its View.
 */
package com.valbetec.module.delivery.restaurant.finish

import dagger.Binds
import dagger.Module

@Module
abstract class FinishDeliveryModule {
    @Binds
    internal abstract fun getPresenter(presenter: FinishDeliveryPresenter): FinishDeliveryContract.Presenter

    @Binds
    internal abstract fun getView(view: FinishDeliveryFragment): FinishDeliveryContract.View
}
