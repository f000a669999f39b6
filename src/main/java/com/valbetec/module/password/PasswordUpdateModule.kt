/*
 * Binds the concrete presenter and activity to the contract interfaces, so each side receives the
 * other by interface.
 */
package com.valbetec.module.password

import dagger.Binds
import dagger.Module

@Module
internal abstract class PasswordUpdateModule {

    @Binds
    internal abstract fun getPresenter(presenter: PasswordUpdatePresenter): PasswordUpdateContract.Presenter

    @Binds
    internal abstract fun getView(view: PasswordUpdateActivity): PasswordUpdateContract.View

}
