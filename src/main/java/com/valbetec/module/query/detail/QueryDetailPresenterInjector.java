/*
 * Sets a QueryDetailActivity's presenter field to the given presenter, replacing any earlier
 * value.
 */
package com.valbetec.module.query.detail;

public final class QueryDetailPresenterInjector {
    
    public static void injectPresenter(QueryDetailActivity instance, QueryDetailContract.Presenter presenter) {
        instance.presenter = presenter;
    }

}
