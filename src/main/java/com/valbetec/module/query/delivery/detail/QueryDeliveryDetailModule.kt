/*
 * Dagger module that binds the delivery-detail activity as the contract View and the concrete
 * presenter as the contract Presenter.
 */
package com.valbetec.module.query.delivery.detail

import dagger.Binds
import dagger.Module

@Module
abstract class QueryDeliveryDetailModule {
    @Binds
    internal abstract fun getView(view: QueryDeliveryDetailActivity): QueryDeliveryDetailContract.View

    @Binds
    internal abstract fun getPresenter(presenter: QueryDeliveryDetailPresenter): QueryDeliveryDetailContract.Presenter
}
