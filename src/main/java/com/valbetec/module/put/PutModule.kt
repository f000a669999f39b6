/*
 * Declares abstract bindings from PutPresenter and PutActivity to the contract's presenter and
 * view types.
 */
package com.valbetec.module.put

@Suppress("unused")
abstract class PutModule {

    internal abstract fun getPresenter(presenter: PutPresenter): PutContract.Presenter

    internal abstract fun getView(view: PutActivity): PutContract.View
}
