package com.gartavio.zelle.service.repository;

import com.gartavio.zelle.common.presentation.AppState;

import app.api.services.PaymentProfileApi;

import f.b.d_2;

import h.a.a;

/**
 * Creates a new PaymentProfileRepository on each get().
 */
public final class PaymentProfileRepositoryFactory implements d_2<PaymentProfileRepository> {
  private final a<PaymentProfileApi> apiProvider;
  private final a<AppState> deviceInfoProvider;

  public PaymentProfileRepositoryFactory(a<PaymentProfileApi> apiProvider,
      a<AppState> deviceInfoProvider) {
    this.apiProvider = apiProvider;
    this.deviceInfoProvider = deviceInfoProvider;
  }

  public static PaymentProfileRepositoryFactory create(a<PaymentProfileApi> apiProvider,
      a<AppState> deviceInfoProvider) {
    return new PaymentProfileRepositoryFactory(apiProvider, deviceInfoProvider);
  }

  /**
   * Builds a repository directly from resolved dependencies.
   */
  public static PaymentProfileRepository provideInstance(PaymentProfileApi api,
      AppState deviceInfo) {
    return new PaymentProfileRepository(api, deviceInfo);
  }

  @Override
  public PaymentProfileRepository get() {
    return provideInstance(apiProvider.get(), deviceInfoProvider.get());
  }
}
