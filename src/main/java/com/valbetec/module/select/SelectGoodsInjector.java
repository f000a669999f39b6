/*
 * Gives the activity its presenter by assigning its presenter field directly.
 */
package com.valbetec.module.select;

public final class SelectGoodsInjector {
  public static void injectPresenter(SelectGoodsActivity activity,
      SelectGoodsContract.Presenter presenter) {
    activity.presenter = presenter;
  }
}
