/*
 * Binds the fragment to the View contract and the presenter to the Presenter contract.
 */
package com.valbetec.module.query.load

abstract class QueryLoadModule {
    internal abstract fun getView(view: QueryLoadFragment): QueryLoadContract.View
    internal abstract fun getPresenter(presenter: QueryLoadPresenter): QueryLoadContract.Presenter
}
