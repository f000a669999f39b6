/*
 * Assigns a given presenter to a DeliveryActivity's presenter field, which must be accessible from
 * this package.
 */
package com.valbetec.module.delivery;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DeliveryActivityMembersInjector {
  public static void injectPresenter(DeliveryActivity instance, DeliveryContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
