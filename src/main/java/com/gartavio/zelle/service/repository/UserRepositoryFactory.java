package com.gartavio.zelle.service.repository;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.ui.risk_treatment.RiskTreatmentManager;

import app.action.PushRegistrationTask;
import app.api.services.DeviceEnrollmentApi;
import app.api.services.ForgotPasswordApi;
import app.api.services.SessionApi;
import app.api.services.UserApi;
import app.api.services.VerificationApi;

import f.b.d_2;

import h.a.a;

import java.util.concurrent.Executor;

/**
 * Provider that builds a new UserRepository on every get call; no instance is cached.
 */
public final class UserRepositoryFactory implements d_2<UserRepository> {
  private final a<VerificationApi> apiProvider;

  private final a<SessionApi> authProvider;

  private final a<UserApi> profileProvider;

  private final a<RiskTreatmentManager> riskTreatmentProvider;

  private final a<DeviceEnrollmentApi> deviceProvider;

  private final a<ForgotPasswordApi> passwordProvider;

  private final a<BioAuthRepository> riskUrlProvider;

  private final a<AppState> sessionManagerProvider;

  private final a<Executor> executorProvider;

  private final a<SchedulerProvider> schedulersProvider;

  private final a<PushRegistrationTask> profileStatusProvider;

  public UserRepositoryFactory(a<VerificationApi> apiProvider,
      a<SessionApi> authProvider, a<UserApi> profileProvider,
      a<RiskTreatmentManager> riskTreatmentProvider,
      a<DeviceEnrollmentApi> deviceProvider, a<ForgotPasswordApi> passwordProvider,
      a<BioAuthRepository> riskUrlProvider, a<AppState> sessionManagerProvider,
      a<Executor> executorProvider, a<SchedulerProvider> schedulersProvider,
      a<PushRegistrationTask> profileStatusProvider) {
    this.apiProvider = apiProvider;
    this.authProvider = authProvider;
    this.profileProvider = profileProvider;
    this.riskTreatmentProvider = riskTreatmentProvider;
    this.deviceProvider = deviceProvider;
    this.passwordProvider = passwordProvider;
    this.riskUrlProvider = riskUrlProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.executorProvider = executorProvider;
    this.schedulersProvider = schedulersProvider;
    this.profileStatusProvider = profileStatusProvider;
  }

  @Override
  public UserRepository get() {
    // Providers are read in constructor parameter order; reordering either list silently mixes
    // dependencies of the same type family.
    return newInstance(apiProvider.get(), authProvider.get(), profileProvider.get(), riskTreatmentProvider.get(), deviceProvider.get(), passwordProvider.get(), riskUrlProvider.get(), sessionManagerProvider.get(), executorProvider.get(), schedulersProvider.get(), profileStatusProvider.get());
  }

  public static UserRepositoryFactory create(a<VerificationApi> apiProvider,
      a<SessionApi> authProvider, a<UserApi> profileProvider,
      a<RiskTreatmentManager> riskTreatmentProvider,
      a<DeviceEnrollmentApi> deviceProvider, a<ForgotPasswordApi> passwordProvider,
      a<BioAuthRepository> riskUrlProvider, a<AppState> sessionManagerProvider,
      a<Executor> executorProvider, a<SchedulerProvider> schedulersProvider,
      a<PushRegistrationTask> profileStatusProvider) {
    return new UserRepositoryFactory(apiProvider, authProvider, profileProvider, riskTreatmentProvider, deviceProvider, passwordProvider, riskUrlProvider, sessionManagerProvider, executorProvider, schedulersProvider, profileStatusProvider);
  }

  /**
   * Parameter order here must match the UserRepository constructor, which places riskTreatment
   * before deviceApi.
   */
  public static UserRepository newInstance(VerificationApi userApi, SessionApi authApi,
      UserApi profileApi, RiskTreatmentManager riskTreatment,
      DeviceEnrollmentApi deviceApi, ForgotPasswordApi passwordApi,
      BioAuthRepository riskUrlProvider, AppState sessionManager, Executor executor,
      SchedulerProvider schedulers, PushRegistrationTask profileStatusHandler) {
    return new UserRepository(userApi, authApi, profileApi, riskTreatment, deviceApi, passwordApi, riskUrlProvider, sessionManager, executor, schedulers, profileStatusHandler);
  }
}
