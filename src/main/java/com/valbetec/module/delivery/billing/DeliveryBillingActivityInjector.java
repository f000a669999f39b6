/*
 * Writes the supplied presenter into the activity's presenter field, overwriting any earlier one.
 */
package com.valbetec.module.delivery.billing;

public final class DeliveryBillingActivityInjector {
  public static void injectPresenter(DeliveryBillingActivity activity,
      DeliveryBillingContract.Presenter presenter) {
    activity.presenter = presenter;
  }
}
