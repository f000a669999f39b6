/*
 * Creates finish-delivery presenters on demand. The factory holds a view provider and an API
 * client provider. Every get() delegates to newInstance(), which takes one value from each
 * provider and passes both to the presenter constructor.
 */
package com.valbetec.module.delivery.restaurant.finish;

import com.valbetec.api.APIClient;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class FinishDeliveryPresenterFactory implements Factory<FinishDeliveryContract.Presenter> {
  private final Provider<FinishDeliveryContract.View> viewProvider;

  private final Provider<APIClient> apiClientProvider;

  public FinishDeliveryPresenterFactory(Provider<FinishDeliveryContract.View> viewProvider,
      Provider<APIClient> apiClientProvider) {
    this.viewProvider = viewProvider;
    this.apiClientProvider = apiClientProvider;
  }

  public static FinishDeliveryPresenterFactory create(
      Provider<FinishDeliveryContract.View> viewProvider, Provider<APIClient> apiClientProvider) {
    return new FinishDeliveryPresenterFactory(viewProvider, apiClientProvider);
  }

  public static FinishDeliveryPresenter newInstance(
      Provider<FinishDeliveryContract.View> viewProvider, Provider<APIClient> apiClientProvider) {
    // The provider values are taken here, view first, so later changes in what the providers
    // return affect only later presenters.
    return new FinishDeliveryPresenter(viewProvider.get(), apiClientProvider.get());
  }

  @Override
  public FinishDeliveryPresenter get() {
    // Each call builds a distinct presenter; the factory keeps no reference to it.
    return newInstance(viewProvider, apiClientProvider);
  }
}
