/*
 * Tells Dagger to provide PlanActivity as the plan View and PlanPresenter as its Presenter.
 */
package com.valbetec.module.plan

import dagger.Binds
import dagger.Module

@Module
abstract class PlanModule {

    @Binds
    internal abstract fun getView(view: PlanActivity): PlanContract.View

    @Binds
    internal abstract fun getPresenter(presenter: PlanPresenter): PlanContract.Presenter
}
