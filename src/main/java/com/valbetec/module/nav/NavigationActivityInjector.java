/*
 * Puts the supplied presenter into the activity's presenter field, replacing anything set earlier.
 */
package com.valbetec.module.nav;

public final class NavigationActivityInjector {
  public static void injectPresenter(NavigationActivity activity,
      NavigationContract.Presenter presenter) {
    activity.presenter = presenter;
  }
}
