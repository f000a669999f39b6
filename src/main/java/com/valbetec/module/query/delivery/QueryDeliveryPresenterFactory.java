/*
 * Builds a new QueryDeliveryPresenter on every get(), taking a view and an API client from the
 * stored providers at that moment. create() and the constructor only hold the providers, so
 * nothing is resolved until get() or newInstance() runs.
 */
package com.valbetec.module.query.delivery;

import dagger.internal.Factory;

import com.valbetec.api.APIClient;

import javax.inject.Provider;

public final class QueryDeliveryPresenterFactory implements Factory<QueryDeliveryContract.Presenter> {
    
    private final Provider<QueryDeliveryContract.View> viewProvider;
    private final Provider<APIClient> apiClientProvider;

    public QueryDeliveryPresenterFactory(Provider<QueryDeliveryContract.View> viewProvider, Provider<APIClient> apiClientProvider) {
        this.viewProvider = viewProvider;
        this.apiClientProvider = apiClientProvider;
    }
    
    public static QueryDeliveryPresenterFactory create(Provider<QueryDeliveryContract.View> viewProvider, Provider<APIClient> apiClientProvider) {
        return new QueryDeliveryPresenterFactory(viewProvider, apiClientProvider);
    }

    public static QueryDeliveryPresenter newInstance(Provider<QueryDeliveryContract.View> viewProvider, Provider<APIClient> apiClientProvider) {
        // Java evaluates arguments left to right, so the view is obtained before the API client,
        // and each provider is called once per presenter.
        return new QueryDeliveryPresenter(viewProvider.get(), apiClientProvider.get());
    }
    
    @Override
    public QueryDeliveryPresenter get() {
        return newInstance(viewProvider, apiClientProvider);
    }

}
