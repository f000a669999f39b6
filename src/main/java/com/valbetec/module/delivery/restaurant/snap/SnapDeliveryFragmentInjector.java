/*
 * Assigns the given presenter to the fragment's presenter field, replacing any previous value.
 */
package com.valbetec.module.delivery.restaurant.snap;

public final class SnapDeliveryFragmentInjector {
  public static void injectPresenter(SnapDeliveryFragment fragment,
      SnapDeliveryContract.Presenter presenter) {
    fragment.presenter = presenter;
  }
}
