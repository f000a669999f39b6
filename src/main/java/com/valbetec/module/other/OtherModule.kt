/*
 * Dagger bindings that supply OtherPresenter as the contract's presenter and OtherFragment as its
 * view.
 */
package com.valbetec.module.other

import dagger.Binds
import dagger.Module

@Module
abstract class OtherModule {

    @Binds
    internal abstract fun getPresenter(presenter: OtherPresenter): OtherContract.Presenter

    @Binds
    internal abstract fun getView(view: OtherFragment): OtherContract.View

}
