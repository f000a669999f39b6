/*
 * Hands a presenter to a ReviewActivity by writing its presenter field directly.
 */
package com.valbetec.module.put.review;

public final class ReviewPresenterInjector {
    
    public static void injectPresenter(ReviewActivity instance, ReviewContract.Presenter presenter) {
        instance.presenter = presenter;
    }

}
