/*
 * Maps TemplateActivity and TemplatePresenter to the contract's View and Presenter types.
 */
package com.valbetec.module.template

abstract class TemplateModule {
    internal abstract fun getView(view: TemplateActivity): TemplateContract.View
    internal abstract fun getPresenter(presenter: TemplatePresenter): TemplateContract.Presenter
}
