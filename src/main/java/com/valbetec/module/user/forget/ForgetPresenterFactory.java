/*
 * Builds ForgetPresenter instances for Dagger from a view provider and an API client provider. The
 * providers are stored as given. Each get call resolves both and constructs a new presenter, so
 * nothing is kept between calls.
 */
package com.valbetec.module.user.forget;

import com.valbetec.api.APIClient;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ForgetPresenterFactory implements Factory<ForgetContract.Presenter> {
  private final Provider<ForgetContract.View> viewProvider;

  private final Provider<APIClient> apiClientProvider;

  public ForgetPresenterFactory(Provider<ForgetContract.View> viewProvider,
      Provider<APIClient> apiClientProvider) {
    this.viewProvider = viewProvider;
    this.apiClientProvider = apiClientProvider;
  }

  public static ForgetPresenterFactory create(Provider<ForgetContract.View> viewProvider,
      Provider<APIClient> apiClientProvider) {
    return new ForgetPresenterFactory(viewProvider, apiClientProvider);
  }

  public static ForgetPresenter newInstance(Provider<ForgetContract.View> viewProvider,
      Provider<APIClient> apiClientProvider) {
    // The providers are read here, not when the factory is created.
    return new ForgetPresenter(viewProvider.get(), apiClientProvider.get());
  }

  @Override
  public ForgetPresenter get() {
    return newInstance(viewProvider, apiClientProvider);
  }
}
