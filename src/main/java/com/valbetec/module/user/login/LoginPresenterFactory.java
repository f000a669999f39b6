/*
 * Builds LoginPresenter instances for Dagger from a view provider and an API client provider. The
 * providers are stored unchanged. Each get call resolves both and constructs a new presenter, so
 * no instance is cached here.
 */
package com.valbetec.module.user.login;

import com.valbetec.api.APIClient;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class LoginPresenterFactory implements Factory<LoginContract.Presenter> {
  private final Provider<LoginContract.View> viewProvider;

  private final Provider<APIClient> apiClientProvider;

  public LoginPresenterFactory(Provider<LoginContract.View> viewProvider,
      Provider<APIClient> apiClientProvider) {
    this.viewProvider = viewProvider;
    this.apiClientProvider = apiClientProvider;
  }

  public static LoginPresenterFactory create(Provider<LoginContract.View> viewProvider,
      Provider<APIClient> apiClientProvider) {
    return new LoginPresenterFactory(viewProvider, apiClientProvider);
  }

  public static LoginPresenter newInstance(Provider<LoginContract.View> viewProvider,
      Provider<APIClient> apiClientProvider) {
    // Both providers are resolved only when a presenter is built.
    return new LoginPresenter(viewProvider.get(), apiClientProvider.get());
  }

  @Override
  public LoginPresenter get() {
    return newInstance(viewProvider, apiClientProvider);
  }
}
