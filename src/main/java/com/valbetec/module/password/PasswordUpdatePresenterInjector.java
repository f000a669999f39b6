/*
 * Sets a PasswordUpdateActivity's presenter field to the given presenter, overwriting any earlier
 * one.
 */
package com.valbetec.module.password;

public final class PasswordUpdatePresenterInjector {
    
    public static void injectPresenter(PasswordUpdateActivity instance, PasswordUpdateContract.Presenter presenter) {
        instance.presenter = presenter;
    }

}
