/*
 * Builds a new PendingPresenter on each get() from a view and an API client. create() and the
 * constructor only store the two providers, and neither is called until get() or newInstance()
 * asks for a presenter.
 */
package com.valbetec.module.pending;

import dagger.internal.Factory;

import com.valbetec.api.APIClient;

import javax.inject.Provider;

public final class PendingPresenterFactory implements Factory<PendingContract.Presenter> {
    
    private final Provider<PendingContract.View> viewProvider;
    private final Provider<APIClient> apiClientProvider;

    public PendingPresenterFactory(Provider<PendingContract.View> viewProvider, Provider<APIClient> apiClientProvider) {
        this.viewProvider = viewProvider;
        this.apiClientProvider = apiClientProvider;
    }
    
    public static PendingPresenterFactory create(Provider<PendingContract.View> viewProvider, Provider<APIClient> apiClientProvider) {
        return new PendingPresenterFactory(viewProvider, apiClientProvider);
    }

    public static PendingPresenter newInstance(Provider<PendingContract.View> viewProvider, Provider<APIClient> apiClientProvider) {
        // The view provider runs before the API client provider, and each runs once for every
        // presenter made.
        return new PendingPresenter(viewProvider.get(), apiClientProvider.get());
    }
    
    @Override
    public PendingPresenter get() {
        return newInstance(viewProvider, apiClientProvider);
    }

}
