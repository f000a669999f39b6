package com.valbetec.api;

import c.a.c_2;
import c.a.f;

import com.valbetec.App;

public final class APIModule_ProvideAPIClientFactory implements c_2<APIClient> {
  private final APIModule module;

  private final d.a.a<App> appProvider;

  public APIModule_ProvideAPIClientFactory(APIModule module, d.a.a<App> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  /**
   * Holds no cached client: every call reads App and asks the module again.
   */
  @Override
  public APIClient get() {
    return provideAPIClient(module, appProvider);
  }

  public static APIModule_ProvideAPIClientFactory create(APIModule module, d.a.a<App> appProvider) {
    return new APIModule_ProvideAPIClientFactory(module, appProvider);
  }

  public static APIClient provideAPIClient(APIModule instance, d.a.a<App> appProvider) {
    return proxyProvideAPIClient(instance, appProvider.get());
  }

  /**
   * Takes an already resolved App, so callers can skip the provider.
   */
  public static APIClient proxyProvideAPIClient(APIModule instance, App app) {
    APIClient apiClient = instance.getAPIClient(app);
    // The message states that this provider must never yield null.
    f.b(apiClient,
        "Cannot return null from a non-@Nullable @Provides method");
    return apiClient;
  }
}
