/*
 * Copies the given presenter into the fragment's presenter field, discarding any presenter set
 * earlier.
 */
package com.valbetec.module.delivery.restaurant.wait;

public final class WaitDeliveryFragmentInjector {
  public static void injectPresenter(WaitDeliveryFragment fragment,
      WaitDeliveryContract.Presenter presenter) {
    fragment.presenter = presenter;
  }
}
