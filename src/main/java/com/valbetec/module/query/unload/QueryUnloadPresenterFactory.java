/*
 * Supplies Dagger with QueryUnloadPresenter instances built from a view provider and an API client
 * provider. The constructor and create both only store the two providers. Every get goes through
 * newInstance, which builds a fresh presenter, so two get calls never return the same object.
 */
package com.valbetec.module.query.unload;

import com.valbetec.api.APIClient;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class QueryUnloadPresenterFactory implements Factory<QueryUnloadContract.Presenter> {
  private final Provider<QueryUnloadContract.View> viewProvider;

  private final Provider<APIClient> apiClientProvider;

  public QueryUnloadPresenterFactory(Provider<QueryUnloadContract.View> viewProvider,
      Provider<APIClient> apiClientProvider) {
    this.viewProvider = viewProvider;
    this.apiClientProvider = apiClientProvider;
  }

  public static QueryUnloadPresenterFactory create(Provider<QueryUnloadContract.View> viewProvider,
      Provider<APIClient> apiClientProvider) {
    return new QueryUnloadPresenterFactory(viewProvider, apiClientProvider);
  }

  /**
   * The view and client are fetched from their providers only here, at build time.
   */
  public static QueryUnloadPresenter newInstance(Provider<QueryUnloadContract.View> viewProvider,
      Provider<APIClient> apiClientProvider) {
    return new QueryUnloadPresenter(viewProvider.get(), apiClientProvider.get());
  }

  @Override
  public QueryUnloadPresenter get() {
    return newInstance(viewProvider, apiClientProvider);
  }
}
