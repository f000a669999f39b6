/*
 * Stores the given presenter straight into the activity's presenter field, replacing any value
 * already there.
 */
package com.valbetec.module.delivery.billing;

public final class ContactDeliveryBillingActivityInjector {
  public static void injectPresenter(ContactDeliveryBillingActivity activity,
      ContactDeliveryBillingContract.Presenter presenter) {
    activity.presenter = presenter;
  }
}
