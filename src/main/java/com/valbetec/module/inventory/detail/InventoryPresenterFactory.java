/*
 * Builds inventory detail presenters from a stored view provider and API client provider. Each
 * get() forwards both to newInstance(), which resolves them and calls the presenter constructor.
 */
package com.valbetec.module.inventory.detail;

import com.valbetec.api.APIClient;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class InventoryPresenterFactory implements Factory<InventoryContract.Presenter> {
  private final Provider<InventoryContract.View> viewProvider;

  private final Provider<APIClient> apiClientProvider;

  public InventoryPresenterFactory(Provider<InventoryContract.View> viewProvider,
      Provider<APIClient> apiClientProvider) {
    this.viewProvider = viewProvider;
    this.apiClientProvider = apiClientProvider;
  }

  public static InventoryPresenterFactory create(Provider<InventoryContract.View> viewProvider,
      Provider<APIClient> apiClientProvider) {
    return new InventoryPresenterFactory(viewProvider, apiClientProvider);
  }

  public static InventoryPresenter newInstance(Provider<InventoryContract.View> viewProvider,
      Provider<APIClient> apiClientProvider) {
    // Provider values are fetched at this moment, view before client, and passed on as they are.
    return new InventoryPresenter(viewProvider.get(), apiClientProvider.get());
  }

  @Override
  public InventoryPresenter get() {
    // Gives a new presenter per call, since the factory stores none.
    return newInstance(viewProvider, apiClientProvider);
  }
}
