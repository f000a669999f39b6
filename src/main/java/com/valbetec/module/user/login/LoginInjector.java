/*
 * Gives the activity its presenter through its presenter field.
 */
package com.valbetec.module.user.login;

public final class LoginInjector {
  public static void injectPresenter(LoginActivity activity, LoginContract.Presenter presenter) {
    activity.presenter = presenter;
  }
}
