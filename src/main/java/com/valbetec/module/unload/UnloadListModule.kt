/*
 * Dagger bindings that let the activity serve as the contract's view and UnloadListPresenter as
 * its presenter.
 */
package com.valbetec.module.unload

import dagger.Binds
import dagger.Module

@Module
abstract class UnloadListModule {

    @Binds
    internal abstract fun getView(view: UnloadListActivity): UnloadListContract.View

    @Binds
    internal abstract fun getPresenter(presenter: UnloadListPresenter): UnloadListContract.Presenter
}
