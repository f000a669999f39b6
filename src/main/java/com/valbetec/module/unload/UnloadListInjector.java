/*
 * Gives the activity its presenter by assigning its presenter field directly.
 */
package com.valbetec.module.unload;

public final class UnloadListInjector {
  public static void injectPresenter(UnloadListActivity activity,
      UnloadListContract.Presenter presenter) {
    activity.presenter = presenter;
  }
}
