/*
 * Dagger bindings that supply MainActivity as the view and MainPresenter as the presenter.
 */
package com.valbetec.module.main

import dagger.Binds
import dagger.Module

@Module
abstract class MainModule {

    @Binds
    internal abstract fun getView(view: MainActivity): MainContract.View

    @Binds
    internal abstract fun getPresenter(presenter: MainPresenter): MainContract.Presenter

}
