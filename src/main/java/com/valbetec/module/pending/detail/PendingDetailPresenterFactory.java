/*
 * Builds a new PendingDetailPresenter on every get(), pulling a view and an API client from the
 * stored providers at that moment. create() and the constructor merely keep the providers, so no
 * dependency is resolved until a presenter is requested.
 */
package com.valbetec.module.pending.detail;

import dagger.internal.Factory;

import com.valbetec.api.APIClient;

import javax.inject.Provider;

public final class PendingDetailPresenterFactory implements Factory<PendingDetailContract.Presenter> {
    
    private final Provider<PendingDetailContract.View> viewProvider;
    private final Provider<APIClient> apiClientProvider;

    public PendingDetailPresenterFactory(Provider<PendingDetailContract.View> viewProvider, Provider<APIClient> apiClientProvider) {
        this.viewProvider = viewProvider;
        this.apiClientProvider = apiClientProvider;
    }
    
    public static PendingDetailPresenterFactory create(Provider<PendingDetailContract.View> viewProvider, Provider<APIClient> apiClientProvider) {
        return new PendingDetailPresenterFactory(viewProvider, apiClientProvider);
    }

    public static PendingDetailPresenter newInstance(Provider<PendingDetailContract.View> viewProvider, Provider<APIClient> apiClientProvider) {
        // Arguments evaluate left to right, so the view is fetched before the API client, and each
        // provider is queried once per presenter.
        return new PendingDetailPresenter(viewProvider.get(), apiClientProvider.get());
    }
    
    @Override
    public PendingDetailPresenter get() {
        return newInstance(viewProvider, apiClientProvider);
    }

}
