/*
 * Sets a QueryDeliveryFragment's presenter field to the given presenter, replacing any earlier
 * one.
 */
package com.valbetec.module.query.delivery;

public final class QueryDeliveryPresenterInjector {
    
    public static void injectPresenter(QueryDeliveryFragment instance, QueryDeliveryContract.Presenter presenter) {
        instance.presenter = presenter;
    }

}
