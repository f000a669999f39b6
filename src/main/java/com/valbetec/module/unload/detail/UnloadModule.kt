/*
 * Maps UnloadActivity to UnloadContract.View and UnloadPresenter to UnloadContract.Presenter
 * through abstract functions.
 */
package com.valbetec.module.unload.detail

internal abstract class UnloadModule {

    internal abstract fun getView(view: UnloadActivity): UnloadContract.View

    internal abstract fun getPresenter(presenter: UnloadPresenter): UnloadContract.Presenter

}
