/*
 * Dagger bindings in NavRestaurantScope that expose NavRestaurantActivity as the contract View and
 * NavRestaurantPresenter as the contract Presenter.
 */
package com.valbetec.module.nav.restaurant

import dagger.Binds
import dagger.Module

@Module
abstract class NavRestaurantModule {
    @NavRestaurantScope
    @Binds
    internal abstract fun getView(view: NavRestaurantActivity): NavRestaurantContract.View

    @NavRestaurantScope
    @Binds
    internal abstract fun getPresenter(presenter: NavRestaurantPresenter): NavRestaurantContract.Presenter
}
