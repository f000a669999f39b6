/*
 * Dagger bindings that supply SnapDeliveryFragment as the contract View and SnapDeliveryPresenter
 * as its Presenter.
 */
package com.valbetec.module.delivery.restaurant.snap

import dagger.Binds
import dagger.Module

@Module
abstract class SnapDeliveryModule {

    @Binds
    internal abstract fun getView(view: SnapDeliveryFragment) : SnapDeliveryContract.View

    @Binds
    internal abstract fun getPresenter(presenter: SnapDeliveryPresenter) : SnapDeliveryContract.Presenter
}
