/*
 * Gives the activity its presenter by assigning its presenter field directly.
 */
package com.valbetec.module.user.register;

public final class RegisterInjector {
  public static void injectPresenter(RegisterActivity activity,
      RegisterContract.Presenter presenter) {
    activity.presenter = presenter;
  }
}
