/*
 * Gives the activity its presenter by assigning its presenter field directly.
 */
package com.valbetec.module.signature;

public final class SignatureInjector {
  public static void injectPresenter(SignatureActivity activity,
      SignatureContract.Presenter presenter) {
    activity.presenter = presenter;
  }
}
