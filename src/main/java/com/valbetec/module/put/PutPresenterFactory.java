/*
 * Builds a new PutPresenter on each get() from a view and an API client. create() and the
 * constructor only store the providers, so both are consulted lazily, when get() or newInstance()
 * runs.
 */
package com.valbetec.module.put;

import dagger.internal.Factory;

import com.valbetec.api.APIClient;

import javax.inject.Provider;

public final class PutPresenterFactory implements Factory<PutContract.Presenter> {
    
    private final Provider<PutContract.View> viewProvider;
    private final Provider<APIClient> apiClientProvider;

    public PutPresenterFactory(Provider<PutContract.View> viewProvider, Provider<APIClient> apiClientProvider) {
        this.viewProvider = viewProvider;
        this.apiClientProvider = apiClientProvider;
    }
    
    public static PutPresenterFactory create(Provider<PutContract.View> viewProvider, Provider<APIClient> apiClientProvider) {
        return new PutPresenterFactory(viewProvider, apiClientProvider);
    }

    public static PutPresenter newInstance(Provider<PutContract.View> viewProvider, Provider<APIClient> apiClientProvider) {
        // Arguments evaluate left to right, so the view comes before the API client, each fetched
        // once per presenter.
        return new PutPresenter(viewProvider.get(), apiClientProvider.get());
    }
    
    @Override
    public PutPresenter get() {
        return newInstance(viewProvider, apiClientProvider);
    }

}
