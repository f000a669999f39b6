package com.valbetec.module.query.delivery.detail;

import dagger.internal.Factory;

import com.valbetec.api.APIClient;

import javax.inject.Provider;

/**
 * Every get() constructs a new presenter; viewProvider supplies the QueryDeliveryDetailContract.View
 * that becomes its first constructor argument.
 */
public final class QueryDeliveryDetailPresenterFactory implements Factory<QueryDeliveryDetailContract.Presenter> {
    
    private final Provider<QueryDeliveryDetailContract.View> viewProvider;
    private final Provider<APIClient> apiClientProvider;

    public QueryDeliveryDetailPresenterFactory(Provider<QueryDeliveryDetailContract.View> viewProvider, Provider<APIClient> apiClientProvider) {
        this.viewProvider = viewProvider;
        this.apiClientProvider = apiClientProvider;
    }
    
    public static QueryDeliveryDetailPresenterFactory create(Provider<QueryDeliveryDetailContract.View> viewProvider, Provider<APIClient> apiClientProvider) {
        return new QueryDeliveryDetailPresenterFactory(viewProvider, apiClientProvider);
    }

    /**
     * viewProvider is called before apiClientProvider, and each is called once per presenter
     * built.
     */
    public static QueryDeliveryDetailPresenter newInstance(Provider<QueryDeliveryDetailContract.View> viewProvider, Provider<APIClient> apiClientProvider) {
        return new QueryDeliveryDetailPresenter(viewProvider.get(), apiClientProvider.get());
    }
    
    @Override
    public QueryDeliveryDetailPresenter get() {
        return newInstance(viewProvider, apiClientProvider);
    }

}
