/*
 * Supplies an APIClient to Dagger. get passes the stored module and App provider to
 * provideAPIClient, which fetches the App and hands it to proxyProvideAPIClient, where the
 * module's getAPIClient builds the client.
 */
package com.valbetec.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.valbetec.App;

import javax.inject.Provider;

public final class APIModule_ProvideAPIClientFactory implements Factory<APIClient> {
  private final APIModule module;

  private final Provider<App> appProvider;

  public APIModule_ProvideAPIClientFactory(APIModule module, Provider<App> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public APIClient get() {
    return provideAPIClient(module, appProvider);
  }

  public static APIModule_ProvideAPIClientFactory create(APIModule module, Provider<App> appProvider) {
    return new APIModule_ProvideAPIClientFactory(module, appProvider);
  }

  public static APIClient provideAPIClient(APIModule instance, Provider<App> appProvider) {
    // The provider is asked for the App on every call, so each get makes a fresh request to it.
    return proxyProvideAPIClient(instance, appProvider.get());
  }

  public static APIClient proxyProvideAPIClient(APIModule instance, App app) {
    APIClient apiClient = instance.getAPIClient(app);
    // A null client throws here instead of reaching the caller.
    Preconditions.checkNotNull(apiClient,
        "Cannot return null from a non-@Nullable @Provides method");
    return apiClient;
  }
}
