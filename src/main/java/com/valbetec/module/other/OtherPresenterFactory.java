/*
 * Builds a new OtherPresenter on each get() from a view and an API client. The constructor and
 * create() only keep the providers, and both are consulted lazily, when a presenter is actually
 * requested.
 */
package com.valbetec.module.other;

import dagger.internal.Factory;

import com.valbetec.api.APIClient;

import javax.inject.Provider;

public final class OtherPresenterFactory implements Factory<OtherContract.Presenter> {
    
    private final Provider<OtherContract.View> viewProvider;
    private final Provider<APIClient> apiClientProvider;

    public OtherPresenterFactory(Provider<OtherContract.View> viewProvider, Provider<APIClient> apiClientProvider) {
        this.viewProvider = viewProvider;
        this.apiClientProvider = apiClientProvider;
    }
    
    public static OtherPresenterFactory create(Provider<OtherContract.View> viewProvider, Provider<APIClient> apiClientProvider) {
        return new OtherPresenterFactory(viewProvider, apiClientProvider);
    }

    public static OtherPresenter newInstance(Provider<OtherContract.View> viewProvider, Provider<APIClient> apiClientProvider) {
        // The view provider is called first and the API client provider second, once each per
        // presenter built.
        return new OtherPresenter(viewProvider.get(), apiClientProvider.get());
    }
    
    @Override
    public OtherPresenter get() {
        return newInstance(viewProvider, apiClientProvider);
    }

}
