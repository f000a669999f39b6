/*
 * Hands a presenter to a PendingDetailActivity by assigning its presenter field directly.
 */
package com.valbetec.module.pending.detail;

public final class PendingDetailPresenterInjector {
    
    public static void injectPresenter(PendingDetailActivity instance, PendingDetailContract.Presenter presenter) {
        instance.presenter = presenter;
    }

}
