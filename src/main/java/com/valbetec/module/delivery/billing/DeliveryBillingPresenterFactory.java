/*
 * Produces presenters for the delivery billing screen from a view provider and an API client
 * provider. The providers are held from create() onward. Each get() routes them through
 * newInstance(), which builds a new presenter.
 */
package com.valbetec.module.delivery.billing;

import com.valbetec.api.APIClient;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DeliveryBillingPresenterFactory implements Factory<DeliveryBillingContract.Presenter> {
  private final Provider<DeliveryBillingContract.View> viewProvider;

  private final Provider<APIClient> apiClientProvider;

  public DeliveryBillingPresenterFactory(Provider<DeliveryBillingContract.View> viewProvider,
      Provider<APIClient> apiClientProvider) {
    this.viewProvider = viewProvider;
    this.apiClientProvider = apiClientProvider;
  }

  public static DeliveryBillingPresenterFactory create(
      Provider<DeliveryBillingContract.View> viewProvider, Provider<APIClient> apiClientProvider) {
    return new DeliveryBillingPresenterFactory(viewProvider, apiClientProvider);
  }

  public static DeliveryBillingPresenter newInstance(
      Provider<DeliveryBillingContract.View> viewProvider, Provider<APIClient> apiClientProvider) {
    // Values are pulled from the providers only now, view before client, rather than when the
    // factory is created.
    return new DeliveryBillingPresenter(viewProvider.get(), apiClientProvider.get());
  }

  @Override
  public DeliveryBillingPresenter get() {
    // Returns a new presenter on every call; no instance is kept between calls.
    return newInstance(viewProvider, apiClientProvider);
  }
}
