/*
 * Assigns a given presenter to a ContactDeliveryActivity's presenter field, which must be
 * accessible from this package.
 */
package com.valbetec.module.delivery;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ContactDeliveryActivityMembersInjector {
  public static void injectPresenter(ContactDeliveryActivity instance,
      ContactDeliveryContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
