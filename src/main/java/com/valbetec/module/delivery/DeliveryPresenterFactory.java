/*
 * Builds DeliveryPresenter objects through dagger's Factory interface: create wraps the view and
 * APIClient providers, and each get call asks both providers for values and constructs a new
 * presenter through newInstance.
 */
package com.valbetec.module.delivery;

import com.valbetec.api.APIClient;

import dagger.internal.Factory;
import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DeliveryPresenterFactory implements Factory<DeliveryContract.Presenter> {
  private final Provider<DeliveryContract.View> viewProvider;

  private final Provider<APIClient> apiClientProvider;

  public DeliveryPresenterFactory(Provider<DeliveryContract.View> viewProvider,
      Provider<APIClient> apiClientProvider) {
    this.viewProvider = viewProvider;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public DeliveryPresenter get() {
    // Nothing is cached here, so each get yields a new presenter.
    return newInstance(viewProvider, apiClientProvider);
  }

  public static DeliveryPresenterFactory create(Provider<DeliveryContract.View> viewProvider,
      Provider<APIClient> apiClientProvider) {
    return new DeliveryPresenterFactory(viewProvider, apiClientProvider);
  }

  public static DeliveryPresenter newInstance(Provider<DeliveryContract.View> viewProvider,
      Provider<APIClient> apiClientProvider) {
    // Arguments are evaluated left to right, so the view is fetched before the client.
    return new DeliveryPresenter(viewProvider.get(), apiClientProvider.get());
  }
}
