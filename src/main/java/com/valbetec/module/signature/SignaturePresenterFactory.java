/*
 * Builds SignaturePresenter instances for Dagger from a view provider and an API client provider.
 * The two providers are held unchanged. Each get resolves both of them and passes the results to
 * the presenter's constructor, so every call yields a new presenter.
 */
package com.valbetec.module.signature;

import com.valbetec.api.APIClient;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SignaturePresenterFactory implements Factory<SignatureContract.Presenter> {
  private final Provider<SignatureContract.View> viewProvider;

  private final Provider<APIClient> apiClientProvider;

  public SignaturePresenterFactory(Provider<SignatureContract.View> viewProvider,
      Provider<APIClient> apiClientProvider) {
    this.viewProvider = viewProvider;
    this.apiClientProvider = apiClientProvider;
  }

  public static SignaturePresenterFactory create(Provider<SignatureContract.View> viewProvider,
      Provider<APIClient> apiClientProvider) {
    return new SignaturePresenterFactory(viewProvider, apiClientProvider);
  }

  public static SignaturePresenter newInstance(Provider<SignatureContract.View> viewProvider,
      Provider<APIClient> apiClientProvider) {
    // The view is resolved before the client, matching the constructor's argument order.
    return new SignaturePresenter(viewProvider.get(), apiClientProvider.get());
  }

  @Override
  public SignaturePresenter get() {
    return newInstance(viewProvider, apiClientProvider);
  }
}
