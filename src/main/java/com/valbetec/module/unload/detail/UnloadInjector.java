/*
 * Gives the activity its presenter through its presenter field.
 */
package com.valbetec.module.unload.detail;

public final class UnloadInjector {
  public static void injectPresenter(UnloadActivity activity, UnloadContract.Presenter presenter) {
    activity.presenter = presenter;
  }
}
