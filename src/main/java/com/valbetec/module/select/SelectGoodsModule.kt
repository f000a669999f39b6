/*
 * Dagger module that binds SelectGoodsPresenter and SelectGoodsActivity to SelectGoodsContract's
 * interfaces.
 */
package com.valbetec.module.select

import dagger.Binds
import dagger.Module

@Module
abstract class SelectGoodsModule {

    @Binds
    internal abstract fun getPresenter(presenter: SelectGoodsPresenter): SelectGoodsContract.Presenter

    @Binds
    internal abstract fun getView(view: SelectGoodsActivity): SelectGoodsContract.View

}
