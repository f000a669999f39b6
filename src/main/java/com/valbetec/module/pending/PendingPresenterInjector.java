/*
 * Gives a PendingFragment its presenter by writing the fragment's presenter field directly.
 */
package com.valbetec.module.pending;

public final class PendingPresenterInjector {
    
    public static void injectPresenter(PendingFragment instance, PendingContract.Presenter presenter) {
        instance.presenter = presenter;
    }

}
