/*
 * Builds snap-delivery presenters from two providers held since create(), one for the view and one
 * for the API client. Each get() passes both to newInstance(), which resolves them and constructs
 * the presenter.
 */
package com.valbetec.module.delivery.restaurant.snap;

import com.valbetec.api.APIClient;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SnapDeliveryPresenterFactory implements Factory<SnapDeliveryContract.Presenter> {
  private final Provider<SnapDeliveryContract.View> viewProvider;

  private final Provider<APIClient> apiClientProvider;

  public SnapDeliveryPresenterFactory(Provider<SnapDeliveryContract.View> viewProvider,
      Provider<APIClient> apiClientProvider) {
    this.viewProvider = viewProvider;
    this.apiClientProvider = apiClientProvider;
  }

  public static SnapDeliveryPresenterFactory create(
      Provider<SnapDeliveryContract.View> viewProvider, Provider<APIClient> apiClientProvider) {
    return new SnapDeliveryPresenterFactory(viewProvider, apiClientProvider);
  }

  public static SnapDeliveryPresenter newInstance(
      Provider<SnapDeliveryContract.View> viewProvider, Provider<APIClient> apiClientProvider) {
    // The providers are read at this point, view first, and their values go to the constructor
    // without any checks.
    return new SnapDeliveryPresenter(viewProvider.get(), apiClientProvider.get());
  }

  @Override
  public SnapDeliveryPresenter get() {
    // Two calls here give two different presenter objects, since nothing is stored.
    return newInstance(viewProvider, apiClientProvider);
  }
}
