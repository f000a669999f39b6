package com.valbetec.module.delivery;

import com.valbetec.api.APIClient;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ContactDeliveryPresenterFactory implements dagger.internal.Factory<ContactDeliveryContract.Presenter> {
  // The providers are stored as given. get() resolves them later, not at construction.
  private final javax.inject.Provider<ContactDeliveryContract.View> viewProvider;

  private final javax.inject.Provider<APIClient> apiClientProvider;

  public ContactDeliveryPresenterFactory(javax.inject.Provider<ContactDeliveryContract.View> viewProvider,
      javax.inject.Provider<APIClient> apiClientProvider) {
    this.viewProvider = viewProvider;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public ContactDeliveryPresenter get() {
    // Each call builds a new presenter, because nothing is cached here.
    return newInstance(viewProvider, apiClientProvider);
  }

  public static ContactDeliveryPresenterFactory create(
      javax.inject.Provider<ContactDeliveryContract.View> viewProvider, javax.inject.Provider<APIClient> apiClientProvider) {
    return new ContactDeliveryPresenterFactory(viewProvider, apiClientProvider);
  }

  public static ContactDeliveryPresenter newInstance(
      javax.inject.Provider<ContactDeliveryContract.View> viewProvider, javax.inject.Provider<APIClient> apiClientProvider) {
    // The view provider is resolved first, then the API client. Each call gets fresh values from
    // both.
    return new ContactDeliveryPresenter(viewProvider.get(), apiClientProvider.get());
  }
}
