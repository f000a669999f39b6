package com.valbetec.module.delivery;

import com.valbetec.api.APIClient;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DeliveryPresenterFactory implements dagger.internal.Factory<DeliveryContract.Presenter> {
  // The providers are stored as given. get() resolves them later, not at construction.
  private final javax.inject.Provider<DeliveryContract.View> viewProvider;

  private final javax.inject.Provider<APIClient> apiClientProvider;

  public DeliveryPresenterFactory(javax.inject.Provider<DeliveryContract.View> viewProvider,
      javax.inject.Provider<APIClient> apiClientProvider) {
    this.viewProvider = viewProvider;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public DeliveryPresenter get() {
    // Each call builds a new presenter, because nothing is cached here.
    return newInstance(viewProvider, apiClientProvider);
  }

  public static DeliveryPresenterFactory create(javax.inject.Provider<DeliveryContract.View> viewProvider,
      javax.inject.Provider<APIClient> apiClientProvider) {
    return new DeliveryPresenterFactory(viewProvider, apiClientProvider);
  }

  public static DeliveryPresenter newInstance(javax.inject.Provider<DeliveryContract.View> viewProvider,
      javax.inject.Provider<APIClient> apiClientProvider) {
    // The view provider is resolved first, then the API client. Each call gets fresh values.
    return new DeliveryPresenter(viewProvider.get(), apiClientProvider.get());
  }
}
