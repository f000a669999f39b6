/*
 * Binds PendingPresenter and PendingFragment to the pending contract interfaces for injection.
 */
package com.valbetec.module.pending

import dagger.Binds
import dagger.Module

@Module
abstract class PendingModule {

    @Binds
    internal abstract fun getPresenter(presenter: PendingPresenter): PendingContract.Presenter

    @Binds
    internal abstract fun getView(view: PendingFragment): PendingContract.View

}
