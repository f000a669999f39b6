/*
 * Supplies Dagger with UnloadListPresenter instances built from a view provider and an API client
 * provider. create and the constructor only keep the two providers. Each get call resolves both
 * and constructs a new presenter, so repeated calls give distinct objects.
 */
package com.valbetec.module.unload;

import com.valbetec.api.APIClient;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class UnloadListPresenterFactory implements Factory<UnloadListContract.Presenter> {
  private final Provider<UnloadListContract.View> viewProvider;

  private final Provider<APIClient> apiClientProvider;

  public UnloadListPresenterFactory(Provider<UnloadListContract.View> viewProvider,
      Provider<APIClient> apiClientProvider) {
    this.viewProvider = viewProvider;
    this.apiClientProvider = apiClientProvider;
  }

  public static UnloadListPresenterFactory create(Provider<UnloadListContract.View> viewProvider,
      Provider<APIClient> apiClientProvider) {
    return new UnloadListPresenterFactory(viewProvider, apiClientProvider);
  }

  public static UnloadListPresenter newInstance(Provider<UnloadListContract.View> viewProvider,
      Provider<APIClient> apiClientProvider) {
    // Both providers are resolved here, at the moment of construction.
    return new UnloadListPresenter(viewProvider.get(), apiClientProvider.get());
  }

  @Override
  public UnloadListPresenter get() {
    return newInstance(viewProvider, apiClientProvider);
  }
}
