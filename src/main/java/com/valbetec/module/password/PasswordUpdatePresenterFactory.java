/*
 * Builds a new PasswordUpdatePresenter on every get(), taking a view and an API client from the
 * stored providers at that moment. create() and the constructor merely hold the providers, so
 * nothing is resolved until a presenter is requested.
 */
package com.valbetec.module.password;

import dagger.internal.Factory;

import com.valbetec.api.APIClient;

import javax.inject.Provider;

public final class PasswordUpdatePresenterFactory implements Factory<PasswordUpdateContract.Presenter> {
    
    private final Provider<PasswordUpdateContract.View> viewProvider;
    private final Provider<APIClient> apiClientProvider;

    public PasswordUpdatePresenterFactory(Provider<PasswordUpdateContract.View> viewProvider, Provider<APIClient> apiClientProvider) {
        this.viewProvider = viewProvider;
        this.apiClientProvider = apiClientProvider;
    }
    
    public static PasswordUpdatePresenterFactory create(Provider<PasswordUpdateContract.View> viewProvider, Provider<APIClient> apiClientProvider) {
        return new PasswordUpdatePresenterFactory(viewProvider, apiClientProvider);
    }

    public static PasswordUpdatePresenter newInstance(Provider<PasswordUpdateContract.View> viewProvider, Provider<APIClient> apiClientProvider) {
        // Arguments are evaluated left to right, so the view is obtained before the API client,
        // and each provider is called once per presenter.
        return new PasswordUpdatePresenter(viewProvider.get(), apiClientProvider.get());
    }
    
    @Override
    public PasswordUpdatePresenter get() {
        return newInstance(viewProvider, apiClientProvider);
    }

}
