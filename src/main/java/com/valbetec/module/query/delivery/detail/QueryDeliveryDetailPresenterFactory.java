package com.valbetec.module.query.delivery.detail;

import dagger.internal.Factory;

import com.valbetec.api.APIClient;

import javax.inject.Provider;

/**
 * Every get() constructs a new presenter; dependencyProvider supplies the IQueryDeliveryDetailView
 * that becomes its first constructor argument.
 */
public final class QueryDeliveryDetailPresenterFactory implements Factory<QueryDeliveryDetailPresenter> {
    
    private final Provider<IQueryDeliveryDetailView> dependencyProvider;
    private final Provider<APIClient> apiClientProvider;

    public QueryDeliveryDetailPresenterFactory(Provider<IQueryDeliveryDetailView> dependencyProvider, Provider<APIClient> apiClientProvider) {
        this.dependencyProvider = dependencyProvider;
        this.apiClientProvider = apiClientProvider;
    }
    
    public static QueryDeliveryDetailPresenterFactory create(Provider<IQueryDeliveryDetailView> dependencyProvider, Provider<APIClient> apiClientProvider) {
        return new QueryDeliveryDetailPresenterFactory(dependencyProvider, apiClientProvider);
    }

    /**
     * dependencyProvider is called before apiClientProvider, and each is called once per presenter
     * built.
     */
    public static QueryDeliveryDetailPresenter newInstance(Provider<IQueryDeliveryDetailView> dependencyProvider, Provider<APIClient> apiClientProvider) {
        return new QueryDeliveryDetailPresenter(dependencyProvider.get(), apiClientProvider.get());
    }
    
    @Override
    public QueryDeliveryDetailPresenter get() {
        return newInstance(dependencyProvider, apiClientProvider);
    }

}
