/*
 * Declares QueryActivity as the QueryView and QueryPresenter as QueryPresenterContract.
 */
package com.valbetec.module.query

abstract class QueryModule {
    internal abstract fun getView(view: QueryActivity): QueryView

    internal abstract fun getPresenter(presenter: QueryPresenter): QueryPresenterContract
}
