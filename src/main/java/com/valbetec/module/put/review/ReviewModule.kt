/*
 * Declares bindings: ReviewActivity as the review View, ReviewPresenter as its Presenter.
 */
package com.valbetec.module.put.review

abstract class ReviewModule {
    internal abstract fun getView(view: ReviewActivity): ReviewContract.View

    internal abstract fun getPresenter(presenter: ReviewPresenter): ReviewContract.Presenter
}
