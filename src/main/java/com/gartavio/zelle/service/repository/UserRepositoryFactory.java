/*
 * Dagger factory for UserRepository. It holds one Provider per constructor dependency. On each
 * get(), it pulls a value from every provider and passes them, in constructor order, to
 * newInstance. create builds the factory from providers, and newInstance builds a repository
 * directly from ready values. Nothing is cached here, so each get() yields a new repository.
 */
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

import dagger.internal.Factory;

import javax.inject.Provider;

import java.util.concurrent.Executor;

public final class UserRepositoryFactory implements Factory<UserRepository> {
  private final Provider<VerificationApi> apiProvider;

  private final Provider<SessionApi> authProvider;

  private final Provider<UserApi> profileProvider;

  private final Provider<RiskTreatmentManager> riskTreatmentProvider;

  private final Provider<DeviceEnrollmentApi> deviceProvider;

  private final Provider<ForgotPasswordApi> passwordProvider;

  /**
   * Supplies the BioAuthRepository that UserRepository uses to look up risk URLs and to sign
   * values.
   */
  private final Provider<BioAuthRepository> riskUrlProvider;

  private final Provider<AppState> sessionManagerProvider;

  private final Provider<Executor> executorProvider;

  private final Provider<SchedulerProvider> schedulersProvider;

  private final Provider<PushRegistrationTask> profileStatusProvider;

  /**
   * Only stores the providers; no dependency is resolved until get() is called.
   */
  public UserRepositoryFactory(Provider<VerificationApi> apiProvider,
      Provider<SessionApi> authProvider, Provider<UserApi> profileProvider,
      Provider<RiskTreatmentManager> riskTreatmentProvider,
      Provider<DeviceEnrollmentApi> deviceProvider, Provider<ForgotPasswordApi> passwordProvider,
      Provider<BioAuthRepository> riskUrlProvider, Provider<AppState> sessionManagerProvider,
      Provider<Executor> executorProvider, Provider<SchedulerProvider> schedulersProvider,
      Provider<PushRegistrationTask> profileStatusProvider) {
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
    // Java evaluates the arguments left to right, so the providers are queried once each, in
    // parameter order. A provider that throws stops construction before any repository exists.
    return newInstance(apiProvider.get(), authProvider.get(), profileProvider.get(), riskTreatmentProvider.get(), deviceProvider.get(), passwordProvider.get(), riskUrlProvider.get(), sessionManagerProvider.get(), executorProvider.get(), schedulersProvider.get(), profileStatusProvider.get());
  }

  /**
   * Static entry point that does the same as the constructor.
   */
  public static UserRepositoryFactory create(Provider<VerificationApi> apiProvider,
      Provider<SessionApi> authProvider, Provider<UserApi> profileProvider,
      Provider<RiskTreatmentManager> riskTreatmentProvider,
      Provider<DeviceEnrollmentApi> deviceProvider, Provider<ForgotPasswordApi> passwordProvider,
      Provider<BioAuthRepository> riskUrlProvider, Provider<AppState> sessionManagerProvider,
      Provider<Executor> executorProvider, Provider<SchedulerProvider> schedulersProvider,
      Provider<PushRegistrationTask> profileStatusProvider) {
    return new UserRepositoryFactory(apiProvider, authProvider, profileProvider, riskTreatmentProvider, deviceProvider, passwordProvider, riskUrlProvider, sessionManagerProvider, executorProvider, schedulersProvider, profileStatusProvider);
  }

  /**
   * Bypasses the providers. The argument order must match UserRepository's package-private
   * constructor, and being public, this method lets code outside the package build a repository.
   */
  public static UserRepository newInstance(VerificationApi userApi, SessionApi authApi,
      UserApi profileApi, RiskTreatmentManager riskTreatment,
      DeviceEnrollmentApi deviceApi, ForgotPasswordApi passwordApi,
      BioAuthRepository riskUrlProvider, AppState sessionManager, Executor executor,
      SchedulerProvider schedulers, PushRegistrationTask profileStatusHandler) {
    return new UserRepository(userApi, authApi, profileApi, riskTreatment, deviceApi, passwordApi, riskUrlProvider, sessionManager, executor, schedulers, profileStatusHandler);
  }
}
