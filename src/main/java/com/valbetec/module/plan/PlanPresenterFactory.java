/*
 * Builds a new PlanPresenter on each get() from a view and an API client. create() and the
 * constructor only hold the two providers, which are not called until a presenter is actually
 * requested.
 */
package com.valbetec.module.plan;

import dagger.internal.Factory;

import com.valbetec.api.APIClient;

import javax.inject.Provider;

public final class PlanPresenterFactory implements Factory<PlanContract.Presenter> {
    
    private final Provider<PlanContract.View> viewProvider;
    private final Provider<APIClient> apiClientProvider;

    public PlanPresenterFactory(Provider<PlanContract.View> viewProvider, Provider<APIClient> apiClientProvider) {
        this.viewProvider = viewProvider;
        this.apiClientProvider = apiClientProvider;
    }
    
    public static PlanPresenterFactory create(Provider<PlanContract.View> viewProvider, Provider<APIClient> apiClientProvider) {
        return new PlanPresenterFactory(viewProvider, apiClientProvider);
    }

    public static PlanPresenter newInstance(Provider<PlanContract.View> viewProvider, Provider<APIClient> apiClientProvider) {
        // The view provider is called first and the API client provider second, once each per
        // presenter built.
        return new PlanPresenter(viewProvider.get(), apiClientProvider.get());
    }
    
    @Override
    public PlanPresenter get() {
        return newInstance(viewProvider, apiClientProvider);
    }

}
