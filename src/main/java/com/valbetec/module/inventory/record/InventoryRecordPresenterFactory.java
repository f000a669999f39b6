/*
 * Supplies inventory record presenters to the dependency graph. create() stores a view provider
 * and an API client provider. Every get() passes them to newInstance(), which pulls a value from
 * each and builds the presenter.
 */
package com.valbetec.module.inventory.record;

import com.valbetec.api.APIClient;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class InventoryRecordPresenterFactory implements Factory<InventoryRecordContract.Presenter> {
  private final Provider<InventoryRecordContract.View> viewProvider;

  private final Provider<APIClient> apiClientProvider;

  public InventoryRecordPresenterFactory(Provider<InventoryRecordContract.View> viewProvider,
      Provider<APIClient> apiClientProvider) {
    this.viewProvider = viewProvider;
    this.apiClientProvider = apiClientProvider;
  }

  public static InventoryRecordPresenterFactory create(
      Provider<InventoryRecordContract.View> viewProvider, Provider<APIClient> apiClientProvider) {
    return new InventoryRecordPresenterFactory(viewProvider, apiClientProvider);
  }

  public static InventoryRecordPresenter newInstance(
      Provider<InventoryRecordContract.View> viewProvider, Provider<APIClient> apiClientProvider) {
    // Both providers are consulted here, the view first, so the presenter receives what they
    // supply at construction time.
    return new InventoryRecordPresenter(viewProvider.get(), apiClientProvider.get());
  }

  @Override
  public InventoryRecordPresenter get() {
    // Nothing is cached between calls, so each call yields a distinct presenter.
    return newInstance(viewProvider, apiClientProvider);
  }
}
