/*
 * Dagger bindings that supply NavigationActivity for the View contract and NavigationPresenter for
 * the Presenter contract.
 */
package com.valbetec.module.nav

import dagger.Binds
import dagger.Module

@Module
abstract class NavigationModule {

    @Binds
    internal abstract fun getView(view: NavigationActivity): NavigationContract.View

    @Binds
    internal abstract fun getPresenter(presenter: NavigationPresenter): NavigationContract.Presenter

}
