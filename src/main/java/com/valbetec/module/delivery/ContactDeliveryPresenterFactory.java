package com.valbetec.module.delivery;

import com.valbetec.api.APIClient;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ContactDeliveryPresenterFactory implements c.a.c_2<ContactDeliveryPresenter> {
  // The providers are stored as given. get() resolves them later, not at construction.
  private final d.a.a<ContactDeliveryContract.View> viewProvider;

  private final d.a.a<APIClient> apiClientProvider;

  public ContactDeliveryPresenterFactory(d.a.a<ContactDeliveryContract.View> viewProvider,
      d.a.a<APIClient> apiClientProvider) {
    this.viewProvider = viewProvider;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public ContactDeliveryPresenter get() {
    // Each call builds a new presenter, because nothing is cached here.
    return newInstance(viewProvider, apiClientProvider);
  }

  public static ContactDeliveryPresenterFactory create(
      d.a.a<ContactDeliveryContract.View> viewProvider, d.a.a<APIClient> apiClientProvider) {
    return new ContactDeliveryPresenterFactory(viewProvider, apiClientProvider);
  }

  public static ContactDeliveryPresenter newInstance(
      d.a.a<ContactDeliveryContract.View> viewProvider, d.a.a<APIClient> apiClientProvider) {
    // The view provider is resolved first, then the API client. Each call gets fresh values from
    // both.
    return new ContactDeliveryPresenter(viewProvider.get(), apiClientProvider.get());
  }
}
