/*
 * Produces inventory list presenters. The factory keeps a view provider and an API client provider
 * from create(). Every get() sends them through newInstance(), which reads one value from each and
 * constructs the presenter.
 */
package com.valbetec.module.inventory;

import com.valbetec.api.APIClient;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class InventoryListPresenterFactory implements Factory<InventoryListContract.Presenter> {
  private final Provider<InventoryListContract.View> viewProvider;

  private final Provider<APIClient> apiClientProvider;

  public InventoryListPresenterFactory(Provider<InventoryListContract.View> viewProvider,
      Provider<APIClient> apiClientProvider) {
    this.viewProvider = viewProvider;
    this.apiClientProvider = apiClientProvider;
  }

  public static InventoryListPresenterFactory create(
      Provider<InventoryListContract.View> viewProvider, Provider<APIClient> apiClientProvider) {
    return new InventoryListPresenterFactory(viewProvider, apiClientProvider);
  }

  public static InventoryListPresenter newInstance(
      Provider<InventoryListContract.View> viewProvider, Provider<APIClient> apiClientProvider) {
    // The view and client are resolved here, in that order, each time a presenter is made.
    return new InventoryListPresenter(viewProvider.get(), apiClientProvider.get());
  }

  @Override
  public InventoryListPresenter get() {
    // Every invocation constructs a separate presenter; none is kept for reuse.
    return newInstance(viewProvider, apiClientProvider);
  }
}
