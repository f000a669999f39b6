/*
 * Dagger bindings that supply LogisticsPresenter wherever LogisticsContract.Presenter is injected
 * and LogisticsFragment for LogisticsContract.View.
 */
package com.valbetec.module.logistics

import dagger.Binds
import dagger.Module

@Module
abstract class LogisticsModule {
    @Binds
    internal abstract fun getPresenter(presenter: LogisticsPresenter): LogisticsContract.Presenter

    @Binds
    internal abstract fun getView(view: LogisticsFragment): LogisticsContract.View
}
