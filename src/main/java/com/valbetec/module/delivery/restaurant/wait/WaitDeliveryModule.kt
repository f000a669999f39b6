/*
 * Dagger bindings that supply WaitDeliveryFragment as the contract's View and
 * WaitDeliveryPresenter as its Presenter.
 */
package com.valbetec.module.delivery.restaurant.wait

import dagger.Binds
import dagger.Module

@Module
abstract class WaitDeliveryModule {
    @Binds
    internal abstract fun getView(view: WaitDeliveryFragment): WaitDeliveryContract.View

    @Binds
    internal abstract fun getPresenter(presenter: WaitDeliveryPresenter): WaitDeliveryContract.Presenter
}
