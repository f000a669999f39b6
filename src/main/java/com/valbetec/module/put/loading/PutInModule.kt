/*
 * Declares abstract bindings from PutInPresenter and PutInActivity to the loading contract's
 * presenter and view types.
 */
package com.valbetec.module.put.loading

@Suppress("unused")
abstract class PutInModule {

    internal abstract fun getPresenter(presenter: PutInPresenter): PutInContract.Presenter

    internal abstract fun getView(view: PutInActivity): PutInContract.View
}
