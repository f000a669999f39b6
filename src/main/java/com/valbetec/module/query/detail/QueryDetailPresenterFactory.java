/*
 * Builds a new QueryDetailPresenter on each get() from a view and an API client. create() and the
 * constructor only store the two providers, and neither provider is called until a presenter is
 * actually requested through get() or newInstance().
 */
package com.valbetec.module.query.detail;

import dagger.internal.Factory;

import com.valbetec.api.APIClient;

import javax.inject.Provider;

public final class QueryDetailPresenterFactory implements Factory<QueryDetailContract.Presenter> {
    
    private final Provider<QueryDetailContract.View> viewProvider;
    private final Provider<APIClient> apiClientProvider;

    public QueryDetailPresenterFactory(Provider<QueryDetailContract.View> viewProvider, Provider<APIClient> apiClientProvider) {
        this.viewProvider = viewProvider;
        this.apiClientProvider = apiClientProvider;
    }
    
    public static QueryDetailPresenterFactory create(Provider<QueryDetailContract.View> viewProvider, Provider<APIClient> apiClientProvider) {
        return new QueryDetailPresenterFactory(viewProvider, apiClientProvider);
    }

    public static QueryDetailPresenter newInstance(Provider<QueryDetailContract.View> viewProvider, Provider<APIClient> apiClientProvider) {
        // The view provider is called before the API client provider, and each is called once per
        // presenter built.
        return new QueryDetailPresenter(viewProvider.get(), apiClientProvider.get());
    }
    
    @Override
    public QueryDetailPresenter get() {
        return newInstance(viewProvider, apiClientProvider);
    }

}
