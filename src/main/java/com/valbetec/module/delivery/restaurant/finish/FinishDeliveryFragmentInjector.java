/*
 * Puts the supplied presenter into the fragment's presenter field, overwriting whatever it held
 * before.
 */
package com.valbetec.module.delivery.restaurant.finish;

public final class FinishDeliveryFragmentInjector {
  public static void injectPresenter(FinishDeliveryFragment fragment,
      FinishDeliveryContract.Presenter presenter) {
    fragment.presenter = presenter;
  }
}
