/*
 * Builds DeliverySignaturePresenter instances for Dagger from a view provider and an API client
 * provider. The constructor and create only store the providers. Each get call resolves both and
 * constructs a new presenter, so nothing is shared between calls.
 */
package com.valbetec.module.signature.delivery;

import com.valbetec.api.APIClient;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DeliverySignaturePresenterFactory
    implements Factory<DeliverySignatureContract.Presenter> {
  private final Provider<DeliverySignatureContract.View> viewProvider;

  private final Provider<APIClient> apiClientProvider;

  public DeliverySignaturePresenterFactory(Provider<DeliverySignatureContract.View> viewProvider,
      Provider<APIClient> apiClientProvider) {
    this.viewProvider = viewProvider;
    this.apiClientProvider = apiClientProvider;
  }

  public static DeliverySignaturePresenterFactory create(
      Provider<DeliverySignatureContract.View> viewProvider,
      Provider<APIClient> apiClientProvider) {
    return new DeliverySignaturePresenterFactory(viewProvider, apiClientProvider);
  }

  public static DeliverySignaturePresenter newInstance(
      Provider<DeliverySignatureContract.View> viewProvider,
      Provider<APIClient> apiClientProvider) {
    return new DeliverySignaturePresenter(viewProvider.get(), apiClientProvider.get());
  }

  /**
   * The return type narrows to the concrete presenter, which Java allows for an override of the
   * Factory's get; callers typed against the contract still receive it.
   */
  @Override
  public DeliverySignaturePresenter get() {
    return newInstance(viewProvider, apiClientProvider);
  }
}
