/*
 * Gives a QueryDeliveryDetailActivity its presenter by assigning the activity's presenter field
 * directly.
 */
package com.valbetec.module.query.delivery.detail;

public final class QueryDeliveryDetailPresenterInjector {
    
    public static void injectPresenter(QueryDeliveryDetailActivity instance, QueryDeliveryDetailContract.Presenter presenter) {
        instance.presenter = presenter;
    }

}
