/*
 * Builds a new NavRestaurantPresenter on each get() from a view and an API client. create() and
 * the constructor only store the two providers, and neither provider is called until get() or
 * newInstance() runs.
 */
package com.valbetec.module.nav.restaurant;

import dagger.internal.Factory;

import com.valbetec.api.APIClient;

import javax.inject.Provider;

public final class NavRestaurantPresenterFactory implements Factory<NavRestaurantContract.Presenter> {
    
    private final Provider<NavRestaurantContract.View> viewProvider;
    private final Provider<APIClient> apiClientProvider;

    public NavRestaurantPresenterFactory(Provider<NavRestaurantContract.View> viewProvider, Provider<APIClient> apiClientProvider) {
        this.viewProvider = viewProvider;
        this.apiClientProvider = apiClientProvider;
    }
    
    public static NavRestaurantPresenterFactory create(Provider<NavRestaurantContract.View> viewProvider, Provider<APIClient> apiClientProvider) {
        return new NavRestaurantPresenterFactory(viewProvider, apiClientProvider);
    }

    public static NavRestaurantPresenter newInstance(Provider<NavRestaurantContract.View> viewProvider, Provider<APIClient> apiClientProvider) {
        // Java evaluates arguments left to right, so the view is fetched before the API client,
        // and each provider is queried once per presenter.
        return new NavRestaurantPresenter(viewProvider.get(), apiClientProvider.get());
    }
    
    @Override
    public NavRestaurantPresenter get() {
        return newInstance(viewProvider, apiClientProvider);
    }

}
