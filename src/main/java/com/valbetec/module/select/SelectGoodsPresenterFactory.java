/*
 * Supplies Dagger with SelectGoodsPresenter instances built from a view provider and an API client
 * provider. create and the constructor do the same thing and only keep the providers. Each get
 * call resolves both providers and constructs a new presenter, with no caching in this class.
 */
package com.valbetec.module.select;

import com.valbetec.api.APIClient;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SelectGoodsPresenterFactory implements Factory<SelectGoodsContract.Presenter> {
  private final Provider<SelectGoodsContract.View> viewProvider;

  private final Provider<APIClient> apiClientProvider;

  public SelectGoodsPresenterFactory(Provider<SelectGoodsContract.View> viewProvider,
      Provider<APIClient> apiClientProvider) {
    this.viewProvider = viewProvider;
    this.apiClientProvider = apiClientProvider;
  }

  public static SelectGoodsPresenterFactory create(Provider<SelectGoodsContract.View> viewProvider,
      Provider<APIClient> apiClientProvider) {
    return new SelectGoodsPresenterFactory(viewProvider, apiClientProvider);
  }

  /**
   * The providers are read here, so the view and client are taken at build time.
   */
  public static SelectGoodsPresenter newInstance(Provider<SelectGoodsContract.View> viewProvider,
      Provider<APIClient> apiClientProvider) {
    return new SelectGoodsPresenter(viewProvider.get(), apiClientProvider.get());
  }

  @Override
  public SelectGoodsPresenter get() {
    return newInstance(viewProvider, apiClientProvider);
  }
}
