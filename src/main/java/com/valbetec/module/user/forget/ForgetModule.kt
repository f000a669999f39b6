/*
 * Maps ForgetActivity to ForgetContract.View and ForgetPresenter to ForgetContract.Presenter
 * through abstract functions.
 */
package com.valbetec.module.user.forget

internal abstract class ForgetModule {

    internal abstract fun getView(view: ForgetActivity): ForgetContract.View

    internal abstract fun getPresenter(presenter: ForgetPresenter): ForgetContract.Presenter

}
