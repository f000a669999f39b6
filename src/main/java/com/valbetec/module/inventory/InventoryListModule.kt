/*
 * Dagger bindings that supply InventoryListActivity as the list View and InventoryListPresenter as
 * its Presenter.
 */
package com.valbetec.module.inventory

import dagger.Binds
import dagger.Module

@Module
abstract class InventoryListModule {
    @Binds
    internal abstract fun getView(view: InventoryListActivity):InventoryListContract.View

    @Binds
    internal abstract fun getPresenter(presenter: InventoryListPresenter):InventoryListContract.Presenter
}
