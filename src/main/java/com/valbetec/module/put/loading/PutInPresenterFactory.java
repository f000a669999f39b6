/*
 * Builds a new PutInPresenter on every get() from a view and an API client. create() and the
 * constructor only keep the two providers, and neither provider is called until a presenter is
 * requested.
 */
package com.valbetec.module.put.loading;

import dagger.internal.Factory;

import com.valbetec.api.APIClient;

import javax.inject.Provider;

public final class PutInPresenterFactory implements Factory<PutInContract.Presenter> {
    
    private final Provider<PutInContract.View> viewProvider;
    private final Provider<APIClient> apiClientProvider;

    public PutInPresenterFactory(Provider<PutInContract.View> viewProvider, Provider<APIClient> apiClientProvider) {
        this.viewProvider = viewProvider;
        this.apiClientProvider = apiClientProvider;
    }
    
    public static PutInPresenterFactory create(Provider<PutInContract.View> viewProvider, Provider<APIClient> apiClientProvider) {
        return new PutInPresenterFactory(viewProvider, apiClientProvider);
    }

    public static PutInPresenter newInstance(Provider<PutInContract.View> viewProvider, Provider<APIClient> apiClientProvider) {
        // The view provider runs before the API client provider, and each runs once for every
        // presenter made.
        return new PutInPresenter(viewProvider.get(), apiClientProvider.get());
    }
    
    @Override
    public PutInPresenter get() {
        return newInstance(viewProvider, apiClientProvider);
    }

}
