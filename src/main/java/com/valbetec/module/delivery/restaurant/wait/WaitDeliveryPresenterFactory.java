/*
 * Makes wait-delivery presenters for the dependency graph. A view provider and an API client
 * provider are stored when the factory is built. Each get() hands them to newInstance(), which
 * resolves both and constructs the presenter.
 */
package com.valbetec.module.delivery.restaurant.wait;

import com.valbetec.api.APIClient;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class WaitDeliveryPresenterFactory implements Factory<WaitDeliveryContract.Presenter> {
  private final Provider<WaitDeliveryContract.View> viewProvider;

  private final Provider<APIClient> apiClientProvider;

  public WaitDeliveryPresenterFactory(Provider<WaitDeliveryContract.View> viewProvider,
      Provider<APIClient> apiClientProvider) {
    this.viewProvider = viewProvider;
    this.apiClientProvider = apiClientProvider;
  }

  public static WaitDeliveryPresenterFactory create(
      Provider<WaitDeliveryContract.View> viewProvider, Provider<APIClient> apiClientProvider) {
    return new WaitDeliveryPresenterFactory(viewProvider, apiClientProvider);
  }

  public static WaitDeliveryPresenter newInstance(
      Provider<WaitDeliveryContract.View> viewProvider, Provider<APIClient> apiClientProvider) {
    // Each provider is asked for its value only when a presenter is built, the view first and then
    // the client.
    return new WaitDeliveryPresenter(viewProvider.get(), apiClientProvider.get());
  }

  @Override
  public WaitDeliveryPresenter get() {
    // No memoisation: every call returns a newly constructed presenter.
    return newInstance(viewProvider, apiClientProvider);
  }
}
