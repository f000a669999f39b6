package com.valbetec.module.query.delivery.detail;

import dagger.internal.Factory;

import com.valbetec.api.APIClient;

import javax.inject.Provider;

/**
 * Every get() constructs a new presenter; dependencyProvider supplies the QueryDeliveryDetailContract.View
 * that becomes its first constructor argument.
 */
public final class QueryDeliveryDetailPresenterFactory implements Factory<QueryDeliveryDetailContract.Presenter> {
    
    private final Provider<QueryDeliveryDetailContract.View> dependencyProvider;
    private final Provider<APIClient> apiClientProvider;

    public QueryDeliveryDetailPresenterFactory(Provider<QueryDeliveryDetailContract.View> dependencyProvider, Provider<APIClient> apiClientProvider) {
        this.dependencyProvider = dependencyProvider;
        this.apiClientProvider = apiClientProvider;
    }
    
    public static QueryDeliveryDetailPresenterFactory create(Provider<QueryDeliveryDetailContract.View> dependencyProvider, Provider<APIClient> apiClientProvider) {
        return new QueryDeliveryDetailPresenterFactory(dependencyProvider, apiClientProvider);
    }

    /**
     * dependencyProvider is called before apiClientProvider, and each is called once per presenter
     * built.
     */
    public static QueryDeliveryDetailPresenter newInstance(Provider<QueryDeliveryDetailContract.View> dependencyProvider, Provider<APIClient> apiClientProvider) {
        return new QueryDeliveryDetailPresenter(dependencyProvider.get(), apiClientProvider.get());
    }
    
    @Override
    public QueryDeliveryDetailPresenter get() {
        return newInstance(dependencyProvider, apiClientProvider);
    }

}
