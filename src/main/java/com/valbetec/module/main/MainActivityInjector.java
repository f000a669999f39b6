/*
 * Assigns the given presenter to the activity's presenter field, replacing any prior one.
 */
package com.valbetec.module.main;

public final class MainActivityInjector {
  public static void injectPresenter(MainActivity activity, MainContract.Presenter presenter) {
    activity.presenter = presenter;
  }
}
