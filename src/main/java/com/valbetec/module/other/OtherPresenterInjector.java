/*
 * Gives an OtherFragment its presenter by assigning the fragment's presenter field directly.
 */
package com.valbetec.module.other;

public final class OtherPresenterInjector {
    
    public static void injectPresenter(OtherFragment instance, OtherContract.Presenter presenter) {
        instance.presenter = presenter;
    }

}
