/*
 * Builds QueryLoadPresenter instances for Dagger from a view provider and an API client provider.
 * The providers are stored as given. Each get call asks both providers for a value and constructs
 * a new presenter from them, so nothing is cached here.
 */
package com.valbetec.module.query.load;

import com.valbetec.api.APIClient;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class QueryLoadPresenterFactory implements Factory<QueryLoadContract.Presenter> {
  private final Provider<QueryLoadContract.View> viewProvider;

  private final Provider<APIClient> apiClientProvider;

  public QueryLoadPresenterFactory(Provider<QueryLoadContract.View> viewProvider,
      Provider<APIClient> apiClientProvider) {
    this.viewProvider = viewProvider;
    this.apiClientProvider = apiClientProvider;
  }

  public static QueryLoadPresenterFactory create(Provider<QueryLoadContract.View> viewProvider,
      Provider<APIClient> apiClientProvider) {
    return new QueryLoadPresenterFactory(viewProvider, apiClientProvider);
  }

  /**
   * Both providers are resolved at this call, not when the factory is made.
   */
  public static QueryLoadPresenter newInstance(Provider<QueryLoadContract.View> viewProvider,
      Provider<APIClient> apiClientProvider) {
    return new QueryLoadPresenter(viewProvider.get(), apiClientProvider.get());
  }

  @Override
  public QueryLoadPresenter get() {
    return newInstance(viewProvider, apiClientProvider);
  }
}
