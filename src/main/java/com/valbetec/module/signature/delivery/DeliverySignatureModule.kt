/*
 * Binds DeliverySignatureActivity as the screen's View and DeliverySignaturePresenter as its
 * Presenter, so Dagger can inject the contract interfaces.
 */
package com.valbetec.module.signature.delivery

import dagger.Binds
import dagger.Module

@Module
abstract class DeliverySignatureModule {
    @Binds
    internal abstract fun getView(view: DeliverySignatureActivity): DeliverySignatureContract.View

    @Binds
    internal abstract fun getPresenter(presenter: DeliverySignaturePresenter): DeliverySignatureContract.Presenter

}
