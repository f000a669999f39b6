/*
 * Builds UnloadPresenter instances for Dagger from a view provider and an API client provider. The
 * providers are stored unchanged. Each get call resolves both and constructs a new presenter, so
 * this factory caches nothing.
 */
package com.valbetec.module.unload.detail;

import com.valbetec.api.APIClient;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class UnloadPresenterFactory implements Factory<UnloadContract.Presenter> {
  private final Provider<UnloadContract.View> viewProvider;

  private final Provider<APIClient> apiClientProvider;

  public UnloadPresenterFactory(Provider<UnloadContract.View> viewProvider,
      Provider<APIClient> apiClientProvider) {
    this.viewProvider = viewProvider;
    this.apiClientProvider = apiClientProvider;
  }

  public static UnloadPresenterFactory create(Provider<UnloadContract.View> viewProvider,
      Provider<APIClient> apiClientProvider) {
    return new UnloadPresenterFactory(viewProvider, apiClientProvider);
  }

  public static UnloadPresenter newInstance(Provider<UnloadContract.View> viewProvider,
      Provider<APIClient> apiClientProvider) {
    // The view and client are taken from their providers only at this point.
    return new UnloadPresenter(viewProvider.get(), apiClientProvider.get());
  }

  @Override
  public UnloadPresenter get() {
    return newInstance(viewProvider, apiClientProvider);
  }
}
