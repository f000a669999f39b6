/*
 * Dagger module that binds InventoryActivity as the contract View and InventoryPresenter as the
 * contract Presenter.
 */
package com.valbetec.module.inventory.detail

import dagger.Binds
import dagger.Module

@Module
abstract class InventoryModule {
    @Binds
    internal abstract fun getView(view: InventoryActivity): InventoryContract.View
    @Binds
    internal abstract fun getPresenter(presenter: InventoryPresenter): InventoryContract.Presenter
}
