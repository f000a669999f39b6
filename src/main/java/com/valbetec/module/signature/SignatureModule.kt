/*
 * Dagger bindings that supply SignaturePresenter as SignatureContract.Presenter and
 * SignatureActivity as SignatureContract.View.
 */
package com.valbetec.module.signature

import dagger.Binds
import dagger.Module

@Module
abstract class SignatureModule {

    @Binds
    internal abstract fun getPresenter(presenter: SignaturePresenter): SignatureContract.Presenter

    @Binds
    internal abstract fun getView(view: SignatureActivity): SignatureContract.View

}
