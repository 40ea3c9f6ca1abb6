package com.gartavio.zelle.service.repository;

import app.api.services.AccountApi;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.SchedulerProvider;

import f.b.d_2;

import h.a.a;

import java.util.concurrent.Executor;

/**
 * Creates a new ApiBankRepository on each get() from the four providers.
 */
public final class ApiBankRepositoryFactory implements d_2<ApiBankRepository> {
  private final a<AccountApi> apiProvider;
  private final a<AppState> deviceInfoProvider;
  private final a<Executor> executorProvider;
  private final a<SchedulerProvider> schedulerProvider;


  public ApiBankRepositoryFactory(a<AccountApi> apiProvider,
                                  a<AppState> deviceInfoProvider,
                                  a<Executor> executorProvider,
                                  a<SchedulerProvider> schedulerProvider) {
    this.apiProvider = apiProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.executorProvider = executorProvider;
    this.schedulerProvider = schedulerProvider;
  }

  /**
   * Static factory that takes the same providers as the constructor, in the same order.
   */
  public static ApiBankRepositoryFactory create(a<AccountApi> apiProvider,
                                                a<AppState> deviceInfoProvider,
                                                a<Executor> executorProvider,
                                                a<SchedulerProvider> schedulerProvider) {
    return new ApiBankRepositoryFactory(apiProvider,
        deviceInfoProvider,
        executorProvider,
        schedulerProvider);
  }

  /**
   * Builds a repository directly from resolved dependencies.
   */
  public static ApiBankRepository provideInstance(AccountApi api,
                                                  AppState deviceInfo,
                                                  Executor executor,
                                                  SchedulerProvider scheduler) {
    return new ApiBankRepository(api,
        deviceInfo,
        executor,
        scheduler);
  }

  @Override
  public ApiBankRepository get() {
    // Providers are resolved on every call, so each call can receive new dependencies.
    return provideInstance(apiProvider.get(),
        deviceInfoProvider.get(), executorProvider.get(), schedulerProvider.get());
  }
}
