/*
 * Produces navigation presenters from a view provider and an API client provider stored at
 * create(). Every get() passes them to newInstance(), which asks each for a value and constructs
 * the presenter.
 */
package com.valbetec.module.nav;

import com.valbetec.api.APIClient;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class NavigationPresenterFactory implements Factory<NavigationContract.Presenter> {
  private final Provider<NavigationContract.View> viewProvider;

  private final Provider<APIClient> apiClientProvider;

  public NavigationPresenterFactory(Provider<NavigationContract.View> viewProvider,
      Provider<APIClient> apiClientProvider) {
    this.viewProvider = viewProvider;
    this.apiClientProvider = apiClientProvider;
  }

  public static NavigationPresenterFactory create(Provider<NavigationContract.View> viewProvider,
      Provider<APIClient> apiClientProvider) {
    return new NavigationPresenterFactory(viewProvider, apiClientProvider);
  }

  public static NavigationPresenter newInstance(Provider<NavigationContract.View> viewProvider,
      Provider<APIClient> apiClientProvider) {
    // Both providers are read only here, the view before the client, each time a presenter is
    // made.
    return new NavigationPresenter(viewProvider.get(), apiClientProvider.get());
  }

  @Override
  public NavigationPresenter get() {
    // Two calls give two distinct presenters, because the factory stores no instance.
    return newInstance(viewProvider, apiClientProvider);
  }
}
