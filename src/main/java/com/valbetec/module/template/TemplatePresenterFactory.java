/*
 * Builds TemplatePresenter instances for Dagger from a view provider and an API client provider.
 * The providers are stored as given. Each get call resolves both and constructs a new presenter,
 * so this class keeps no instance of its own.
 */
package com.valbetec.module.template;

import com.valbetec.api.APIClient;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class TemplatePresenterFactory implements Factory<TemplateContract.Presenter> {
  private final Provider<TemplateContract.View> viewProvider;

  private final Provider<APIClient> apiClientProvider;

  public TemplatePresenterFactory(Provider<TemplateContract.View> viewProvider,
      Provider<APIClient> apiClientProvider) {
    this.viewProvider = viewProvider;
    this.apiClientProvider = apiClientProvider;
  }

  public static TemplatePresenterFactory create(Provider<TemplateContract.View> viewProvider,
      Provider<APIClient> apiClientProvider) {
    return new TemplatePresenterFactory(viewProvider, apiClientProvider);
  }

  public static TemplatePresenter newInstance(Provider<TemplateContract.View> viewProvider,
      Provider<APIClient> apiClientProvider) {
    // The view and client are fetched only now, when a presenter is built.
    return new TemplatePresenter(viewProvider.get(), apiClientProvider.get());
  }

  @Override
  public TemplatePresenter get() {
    return newInstance(viewProvider, apiClientProvider);
  }
}
