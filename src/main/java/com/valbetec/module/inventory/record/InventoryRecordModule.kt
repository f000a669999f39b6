/*
 * Dagger bindings that supply InventoryRecordActivity as the contract's View and
 * InventoryRecordPresenter as its Presenter.
 */
package com.valbetec.module.inventory.record

import dagger.Binds
import dagger.Module

@Module
abstract class InventoryRecordModule {
    @Binds
    internal abstract fun getView(view: InventoryRecordActivity): InventoryRecordContract.View
    @Binds
    internal abstract fun getPresenter(presenter: InventoryRecordPresenter): InventoryRecordContract.Presenter
}
