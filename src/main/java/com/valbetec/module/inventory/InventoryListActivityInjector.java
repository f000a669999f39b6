/*
 * Sets the activity's presenter field to the given presenter, replacing any earlier value.
 */
package com.valbetec.module.inventory;

public final class InventoryListActivityInjector {
  public static void injectPresenter(InventoryListActivity activity,
      InventoryListContract.Presenter presenter) {
    activity.presenter = presenter;
  }
}
