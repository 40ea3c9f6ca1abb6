/*
 * Dagger factory that builds a PaymentProfileRepository from a PaymentProfileApi provider and an
 * AppState provider; get resolves both on every call and passes them to provideInstance.
 */
package com.gartavio.zelle.service.repository;

import com.gartavio.zelle.common.presentation.AppState;

import app.api.services.PaymentProfileApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PaymentProfileRepositoryFactory implements Factory<PaymentProfileRepository> {
  private final Provider<PaymentProfileApi> apiProvider;
  private final Provider<AppState> deviceInfoProvider;

  public PaymentProfileRepositoryFactory(Provider<PaymentProfileApi> apiProvider,
      Provider<AppState> deviceInfoProvider) {
    this.apiProvider = apiProvider;
    this.deviceInfoProvider = deviceInfoProvider;
  }

  public static PaymentProfileRepositoryFactory create(Provider<PaymentProfileApi> apiProvider,
      Provider<AppState> deviceInfoProvider) {
    return new PaymentProfileRepositoryFactory(apiProvider, deviceInfoProvider);
  }

  /**
   * Static path for building a repository from resolved dependencies without a factory instance.
   */
  public static PaymentProfileRepository provideInstance(PaymentProfileApi api,
      AppState deviceInfo) {
    return new PaymentProfileRepository(api, deviceInfo);
  }

  @Override
  public PaymentProfileRepository get() {
    // A new repository is built per call; the factory caches nothing.
    return provideInstance(apiProvider.get(), deviceInfoProvider.get());
  }
}
