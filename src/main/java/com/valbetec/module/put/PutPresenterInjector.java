/*
 * Writes the given presenter straight into a PutActivity's presenter field.
 */
package com.valbetec.module.put;

public final class PutPresenterInjector {
    
    public static void injectPresenter(PutActivity instance, PutContract.Presenter presenter) {
        instance.presenter = presenter;
    }

}
