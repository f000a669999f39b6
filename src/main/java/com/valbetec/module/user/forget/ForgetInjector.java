/*
 * Gives the activity its presenter through its presenter field.
 */
package com.valbetec.module.user.forget;

public final class ForgetInjector {
  public static void injectPresenter(ForgetActivity activity, ForgetContract.Presenter presenter) {
    activity.presenter = presenter;
  }
}
