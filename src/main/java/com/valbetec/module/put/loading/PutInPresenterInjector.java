/*
 * Gives a PutInActivity its presenter by assigning its presenter field directly.
 */
package com.valbetec.module.put.loading;

public final class PutInPresenterInjector {
    
    public static void injectPresenter(PutInActivity instance, PutInContract.Presenter presenter) {
        instance.presenter = presenter;
    }

}
