/*
 * Writes the supplied presenter into the activity's presenter field, replacing any value it held.
 */
package com.valbetec.module.inventory.record;

public final class InventoryRecordActivityInjector {
  public static void injectPresenter(InventoryRecordActivity activity,
      InventoryRecordContract.Presenter presenter) {
    activity.presenter = presenter;
  }
}
