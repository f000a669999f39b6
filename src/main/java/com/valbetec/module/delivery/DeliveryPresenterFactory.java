package com.valbetec.module.delivery;

import com.valbetec.api.APIClient;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DeliveryPresenterFactory implements c.a.c_2<DeliveryPresenter> {
  // The providers are stored as given. get() resolves them later, not at construction.
  private final d.a.a<DeliveryContract.View> viewProvider;

  private final d.a.a<APIClient> apiClientProvider;

  public DeliveryPresenterFactory(d.a.a<DeliveryContract.View> viewProvider,
      d.a.a<APIClient> apiClientProvider) {
    this.viewProvider = viewProvider;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public DeliveryPresenter get() {
    // Each call builds a new presenter, because nothing is cached here.
    return newInstance(viewProvider, apiClientProvider);
  }

  public static DeliveryPresenterFactory create(d.a.a<DeliveryContract.View> viewProvider,
      d.a.a<APIClient> apiClientProvider) {
    return new DeliveryPresenterFactory(viewProvider, apiClientProvider);
  }

  public static DeliveryPresenter newInstance(d.a.a<DeliveryContract.View> viewProvider,
      d.a.a<APIClient> apiClientProvider) {
    // The view provider is resolved first, then the API client. Each call gets fresh values.
    return new DeliveryPresenter(viewProvider.get(), apiClientProvider.get());
  }
}
