/*
 * Hands the activity its presenter by assigning its presenter field directly.
 */
package com.valbetec.module.signature.delivery;

public final class DeliverySignatureInjector {
  public static void injectPresenter(DeliverySignatureActivity activity,
      DeliverySignatureContract.Presenter presenter) {
    activity.presenter = presenter;
  }
}
