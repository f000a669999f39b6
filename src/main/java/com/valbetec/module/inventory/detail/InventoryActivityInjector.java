/*
 * Places the given presenter in the activity's presenter field, overwriting any previous one.
 */
package com.valbetec.module.inventory.detail;

public final class InventoryActivityInjector {
  public static void injectPresenter(InventoryActivity activity,
      InventoryContract.Presenter presenter) {
    activity.presenter = presenter;
  }
}
