package com.gartavio.zelle.service.repository;

import android.app.Application;

import com.gartavio.zelle.common.presentation.SchedulerProvider;

import app.core.remote.device.sdk.SdkSyncWrapper;

import f.b.d_2;

import h.a.a;

import java.util.concurrent.Executor;

@SuppressWarnings({
    "rawtypes",
    "unchecked"
})
public final class SdkManagerFactory implements d_2<BioAuthRepository> {
  private final a<Application> applicationProvider;

  private final a<SdkSyncWrapper> sdkProvider;

  private final a<Executor> executorProvider;

  private final a<SchedulerProvider> schedulerProvider;

  public SdkManagerFactory(a<Application> applicationProvider,
      a<SdkSyncWrapper> sdkProvider, a<Executor> executorProvider,
      a<SchedulerProvider> schedulerProvider) {
    this.applicationProvider = applicationProvider;
    this.sdkProvider = sdkProvider;
    this.executorProvider = executorProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public BioAuthRepository get() {
    // Every get builds a new BioAuthRepository and asks all four providers again; nothing is
    // cached here.
    return newInstance(applicationProvider.get(), sdkProvider.get(), executorProvider.get(), schedulerProvider.get());
  }

  public static SdkManagerFactory create(a<Application> applicationProvider,
      a<SdkSyncWrapper> sdkProvider, a<Executor> executorProvider,
      a<SchedulerProvider> schedulerProvider) {
    return new SdkManagerFactory(applicationProvider, sdkProvider, executorProvider, schedulerProvider);
  }

  public static BioAuthRepository newInstance(Application application,
      SdkSyncWrapper sdk, Executor executor, SchedulerProvider uiScheduler) {
    // Arguments follow the constructor order: application, sdk, executor, then uiScheduler.
    return new BioAuthRepository(application, sdk, executor, uiScheduler);
  }
}
