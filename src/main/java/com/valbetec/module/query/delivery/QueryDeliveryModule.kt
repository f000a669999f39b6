package com.valbetec.module.query.delivery

import dagger.Binds
import dagger.Module

@Module
abstract class QueryDeliveryModule {

    /**
     * Lets QueryDeliveryPresenter be injected wherever the contract Presenter is required.
     */
    @Binds
    internal abstract fun getPresenter(presenter: QueryDeliveryPresenter): QueryDeliveryContract.Presenter

    @Binds
    internal abstract fun getView(view: QueryDeliveryFragment): QueryDeliveryContract.View
}
