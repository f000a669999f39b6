/*
 * Dagger module that binds QueryDetailActivity as the contract View and QueryDetailPresenter as
 * its Presenter.
 */
package com.valbetec.module.query.detail

import dagger.Binds
import dagger.Module

@Module
abstract class QueryDetailModule {
    @Binds
    internal abstract fun getView(view: QueryDetailActivity): QueryDetailContract.View

    @Binds
    internal abstract fun getPresenter(presenter: QueryDetailPresenter): QueryDetailContract.Presenter
}
