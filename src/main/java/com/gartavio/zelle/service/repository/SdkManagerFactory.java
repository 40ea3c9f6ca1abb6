/*
 * Supplies BioAuthRepository instances to Dagger. The four providers are stored unresolved and
 * read only when get() runs; get() then passes their values to the repository constructor through
 * newInstance. Each get() call asks every provider again and builds a new repository.
 */
package com.gartavio.zelle.service.repository;

import android.app.Application;

import com.gartavio.zelle.common.presentation.SchedulerProvider;

import dagger.internal.Factory;

import com.gartavio.wrapper.EwsSdkSyncWrapper;

import javax.inject.Provider;

import java.util.concurrent.Executor;

@SuppressWarnings({
    "rawtypes",
    "unchecked"
})
public final class SdkManagerFactory implements Factory<BioAuthRepository> {
  private final Provider<Application> applicationProvider;

  private final Provider<EwsSdkSyncWrapper> sdkProvider;

  private final Provider<Executor> executorProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public SdkManagerFactory(Provider<Application> applicationProvider,
      Provider<EwsSdkSyncWrapper> sdkProvider, Provider<Executor> executorProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.applicationProvider = applicationProvider;
    this.sdkProvider = sdkProvider;
    this.executorProvider = executorProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public BioAuthRepository get() {
    // The argument order must match the constructor: application, SDK wrapper, executor, then the
    // scheduler provider used for the main-thread observeOn.
    return newInstance(applicationProvider.get(), sdkProvider.get(), executorProvider.get(), schedulerProvider.get());
  }

  public static SdkManagerFactory create(Provider<Application> applicationProvider,
      Provider<EwsSdkSyncWrapper> sdkProvider, Provider<Executor> executorProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new SdkManagerFactory(applicationProvider, sdkProvider, executorProvider, schedulerProvider);
  }

  // Lets a caller that already holds the four values build a repository without going through
  // providers.
  public static BioAuthRepository newInstance(Application application,
      EwsSdkSyncWrapper sdk, Executor executor, SchedulerProvider uiScheduler) {
    return new BioAuthRepository(application, sdk, executor, uiScheduler);
  }
}
