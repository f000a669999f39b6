/*
 * Builds a new ReviewPresenter on each get() from a view and an API client. create() and the
 * constructor merely store the providers, so both are resolved lazily, at the moment a presenter
 * is requested.
 */
package com.valbetec.module.put.review;

import dagger.internal.Factory;

import com.valbetec.api.APIClient;

import javax.inject.Provider;

public final class ReviewPresenterFactory implements Factory<ReviewContract.Presenter> {
    
    private final Provider<ReviewContract.View> viewProvider;
    private final Provider<APIClient> apiClientProvider;

    public ReviewPresenterFactory(Provider<ReviewContract.View> viewProvider, Provider<APIClient> apiClientProvider) {
        this.viewProvider = viewProvider;
        this.apiClientProvider = apiClientProvider;
    }
    
    public static ReviewPresenterFactory create(Provider<ReviewContract.View> viewProvider, Provider<APIClient> apiClientProvider) {
        return new ReviewPresenterFactory(viewProvider, apiClientProvider);
    }

    public static ReviewPresenter newInstance(Provider<ReviewContract.View> viewProvider, Provider<APIClient> apiClientProvider) {
        // Arguments evaluate left to right, so the view is fetched before the API client, and each
        // provider is queried once per presenter.
        return new ReviewPresenter(viewProvider.get(), apiClientProvider.get());
    }
    
    @Override
    public ReviewPresenter get() {
        return newInstance(viewProvider, apiClientProvider);
    }

}
