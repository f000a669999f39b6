/*
 * Dagger bindings that supply PendingDetailActivity as the contract View and
 * PendingDetailPresenter as the contract Presenter.
 */
package com.valbetec.module.pending.detail

import dagger.Binds
import dagger.Module

@Module
abstract class PendingDetailModule {
    @Binds
    internal abstract fun getView(view: PendingDetailActivity): PendingDetailContract.View

    @Binds
    internal abstract fun getPresenter(presenter: PendingDetailPresenter): PendingDetailContract.Presenter
}
