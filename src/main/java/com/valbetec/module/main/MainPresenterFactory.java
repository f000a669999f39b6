/*
 * Makes main-screen presenters from two stored providers, one for the view and one for the API
 * client. Every get() calls newInstance(), which resolves both and builds the presenter.
 */
package com.valbetec.module.main;

import com.valbetec.api.APIClient;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class MainPresenterFactory implements Factory<MainContract.Presenter> {
  private final Provider<MainContract.View> viewProvider;

  private final Provider<APIClient> apiClientProvider;

  public MainPresenterFactory(Provider<MainContract.View> viewProvider,
      Provider<APIClient> apiClientProvider) {
    this.viewProvider = viewProvider;
    this.apiClientProvider = apiClientProvider;
  }

  public static MainPresenterFactory create(Provider<MainContract.View> viewProvider,
      Provider<APIClient> apiClientProvider) {
    return new MainPresenterFactory(viewProvider, apiClientProvider);
  }

  public static MainPresenter newInstance(Provider<MainContract.View> viewProvider,
      Provider<APIClient> apiClientProvider) {
    // Provider values are taken at this point, view first, and handed straight to the constructor.
    return new MainPresenter(viewProvider.get(), apiClientProvider.get());
  }

  @Override
  public MainPresenter get() {
    // Each call produces a separate presenter, since none is stored.
    return newInstance(viewProvider, apiClientProvider);
  }
}
