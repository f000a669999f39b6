/*
 * Builds ContactDeliveryPresenter objects through dagger's Factory interface: create wraps the
 * view and APIClient providers, and each get call asks both providers for values and constructs a
 * new presenter through newInstance.
 */
package com.valbetec.module.delivery;

import com.valbetec.api.APIClient;

import dagger.internal.Factory;
import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ContactDeliveryPresenterFactory implements Factory<ContactDeliveryContract.Presenter> {
  private final Provider<ContactDeliveryContract.View> viewProvider;

  private final Provider<APIClient> apiClientProvider;

  public ContactDeliveryPresenterFactory(Provider<ContactDeliveryContract.View> viewProvider,
      Provider<APIClient> apiClientProvider) {
    this.viewProvider = viewProvider;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public ContactDeliveryPresenter get() {
    // Nothing is cached here, so each get yields a distinct presenter; whether the view and client
    // repeat depends on the providers.
    return newInstance(viewProvider, apiClientProvider);
  }

  public static ContactDeliveryPresenterFactory create(
      Provider<ContactDeliveryContract.View> viewProvider, Provider<APIClient> apiClientProvider) {
    return new ContactDeliveryPresenterFactory(viewProvider, apiClientProvider);
  }

  public static ContactDeliveryPresenter newInstance(
      Provider<ContactDeliveryContract.View> viewProvider, Provider<APIClient> apiClientProvider) {
    // Arguments are evaluated left to right, so the view is fetched before the client.
    return new ContactDeliveryPresenter(viewProvider.get(), apiClientProvider.get());
  }
}
