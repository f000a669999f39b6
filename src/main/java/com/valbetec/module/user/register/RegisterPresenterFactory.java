/*
 * Builds RegisterPresenter instances for Dagger from a view provider and an API client provider.
 * The providers are stored as given. Each get call resolves both and constructs a new presenter,
 * so successive calls return different objects.
 */
package com.valbetec.module.user.register;

import com.valbetec.api.APIClient;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class RegisterPresenterFactory implements Factory<RegisterContract.Presenter> {
  private final Provider<RegisterContract.View> viewProvider;

  private final Provider<APIClient> apiClientProvider;

  public RegisterPresenterFactory(Provider<RegisterContract.View> viewProvider,
      Provider<APIClient> apiClientProvider) {
    this.viewProvider = viewProvider;
    this.apiClientProvider = apiClientProvider;
  }

  public static RegisterPresenterFactory create(Provider<RegisterContract.View> viewProvider,
      Provider<APIClient> apiClientProvider) {
    return new RegisterPresenterFactory(viewProvider, apiClientProvider);
  }

  public static RegisterPresenter newInstance(Provider<RegisterContract.View> viewProvider,
      Provider<APIClient> apiClientProvider) {
    // The view and client come from their providers at this call, not earlier.
    return new RegisterPresenter(viewProvider.get(), apiClientProvider.get());
  }

  @Override
  public RegisterPresenter get() {
    return newInstance(viewProvider, apiClientProvider);
  }
}
