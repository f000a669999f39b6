/*
 * Creates logistics presenters from a view provider and an API client provider held since
 * create(). Each get() delegates to newInstance(), which resolves both providers and constructs
 * the presenter.
 */
package com.valbetec.module.logistics;

import com.valbetec.api.APIClient;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class LogisticsPresenterFactory implements Factory<LogisticsContract.Presenter> {
  private final Provider<LogisticsContract.View> viewProvider;

  private final Provider<APIClient> apiClientProvider;

  public LogisticsPresenterFactory(Provider<LogisticsContract.View> viewProvider,
      Provider<APIClient> apiClientProvider) {
    this.viewProvider = viewProvider;
    this.apiClientProvider = apiClientProvider;
  }

  public static LogisticsPresenterFactory create(Provider<LogisticsContract.View> viewProvider,
      Provider<APIClient> apiClientProvider) {
    return new LogisticsPresenterFactory(viewProvider, apiClientProvider);
  }

  public static LogisticsPresenter newInstance(Provider<LogisticsContract.View> viewProvider,
      Provider<APIClient> apiClientProvider) {
    // The view is resolved before the client, and both are read only when a presenter is built.
    return new LogisticsPresenter(viewProvider.get(), apiClientProvider.get());
  }

  @Override
  public LogisticsPresenter get() {
    // Returns a freshly built presenter each time; the factory keeps none.
    return newInstance(viewProvider, apiClientProvider);
  }
}
