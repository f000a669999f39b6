/*
 * Supplies billing presenters to the dependency graph. create() keeps a view provider and an API
 * client provider, and each get() call passes them to newInstance(). newInstance() asks each
 * provider for its value and builds a fresh presenter from them.
 */
package com.valbetec.module.delivery.billing;

import com.valbetec.api.APIClient;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ContactDeliveryBillingPresenterFactory implements Factory<ContactDeliveryBillingContract.Presenter> {
  private final Provider<ContactDeliveryBillingContract.View> viewProvider;

  private final Provider<APIClient> apiClientProvider;

  public ContactDeliveryBillingPresenterFactory(
      Provider<ContactDeliveryBillingContract.View> viewProvider, Provider<APIClient> apiClientProvider) {
    this.viewProvider = viewProvider;
    this.apiClientProvider = apiClientProvider;
  }

  public static ContactDeliveryBillingPresenterFactory create(
      Provider<ContactDeliveryBillingContract.View> viewProvider,
      Provider<APIClient> apiClientProvider) {
    return new ContactDeliveryBillingPresenterFactory(viewProvider, apiClientProvider);
  }

  public static ContactDeliveryBillingPresenter newInstance(
      Provider<ContactDeliveryBillingContract.View> viewProvider, Provider<APIClient> apiClientProvider) {
    // Both providers are queried at construction time, view first, so the presenter receives
    // whatever they supply at that moment.
    return new ContactDeliveryBillingPresenter(viewProvider.get(), apiClientProvider.get());
  }

  @Override
  public ContactDeliveryBillingPresenter get() {
    // Nothing is cached, so two get() calls yield two separate presenter objects.
    return newInstance(viewProvider, apiClientProvider);
  }
}
