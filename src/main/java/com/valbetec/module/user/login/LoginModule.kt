/*
 * Dagger bindings that supply LoginPresenter and LoginActivity wherever the contract's Presenter
 * and View types are requested.
 */
package com.valbetec.module.user.login

import dagger.Binds
import dagger.Module

@Module
abstract class LoginModule {

    @Binds
    internal abstract fun getPresenter(presenter: LoginPresenter): LoginContract.Presenter

    @Binds
    internal abstract fun getView(view: LoginActivity): LoginContract.View
}
