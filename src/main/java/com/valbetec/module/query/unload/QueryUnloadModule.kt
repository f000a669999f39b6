/*
 * Dagger module that binds QueryUnloadPresenter and QueryUnloadFragment to QueryUnloadContract's
 * presenter and view interfaces.
 */
package com.valbetec.module.query.unload

import dagger.Binds
import dagger.Module

@Module
abstract class QueryUnloadModule {

    @Binds
    internal abstract fun getPresenter(presenter: QueryUnloadPresenter): QueryUnloadContract.Presenter

    @Binds
    internal abstract fun getView(view: QueryUnloadFragment): QueryUnloadContract.View

}
