/*
 * Dagger bindings that supply RegisterActivity and RegisterPresenter wherever the contract's View
 * and Presenter are requested.
 */
package com.valbetec.module.user.register

import dagger.Binds
import dagger.Module

@Module
internal abstract class RegisterModule {

    @Binds
    internal abstract fun getView(view: RegisterActivity): RegisterContract.View

    @Binds
    internal abstract fun getPresenter(presenter: RegisterPresenter): RegisterContract.Presenter

}
