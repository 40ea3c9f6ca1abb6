/*
 * Builds ApiBankRepository instances for dependency injection from four Providers: the API, app
 * state, executor and scheduler provider. The constructor and create only store the providers; get
 * resolves all four and passes them to provideInstance, which calls the repository constructor in
 * the same argument order.
 */
package com.gartavio.zelle.service.repository;

import app.api.services.AccountApi;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.SchedulerProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

import java.util.concurrent.Executor;

public final class ApiBankRepositoryFactory implements Factory<ApiBankRepository> {
  private final Provider<AccountApi> apiProvider;
  private final Provider<AppState> deviceInfoProvider;
  private final Provider<Executor> executorProvider;
  private final Provider<SchedulerProvider> schedulerProvider;


  public ApiBankRepositoryFactory(Provider<AccountApi> apiProvider,
                                  Provider<AppState> deviceInfoProvider,
                                  Provider<Executor> executorProvider,
                                  Provider<SchedulerProvider> schedulerProvider) {
    this.apiProvider = apiProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.executorProvider = executorProvider;
    this.schedulerProvider = schedulerProvider;
  }

  public static ApiBankRepositoryFactory create(Provider<AccountApi> apiProvider,
                                                Provider<AppState> deviceInfoProvider,
                                                Provider<Executor> executorProvider,
                                                Provider<SchedulerProvider> schedulerProvider) {
    return new ApiBankRepositoryFactory(apiProvider,
        deviceInfoProvider,
        executorProvider,
        schedulerProvider);
  }

  /**
   * Static, so a repository can be built from already resolved dependencies without a factory
   * instance.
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
    // Every call resolves each provider again and builds a new repository; the factory holds no
    // instance, so any sharing depends on what the providers return.
    return provideInstance(apiProvider.get(),
        deviceInfoProvider.get(), executorProvider.get(), schedulerProvider.get());
  }
}
