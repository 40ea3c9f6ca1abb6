/*
 * Each method assigns one dependency to the matching field of a GetStartedViewModel and does
 * nothing else. There is no null check and no required order between the methods, and a repeated
 * call simply overwrites the field. A field stays null until its setter has run, so the view model
 * can use a dependency only after injection. Because the setters write straight to the fields,
 * those fields cannot be private, and this class must stay in the view model's package.
 */
package com.gartavio.zelle.ui.get_started;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.FirstRunPrefs;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.model.account.AccountRepository;
import com.gartavio.zelle.service.repository.ContactRepository;
import com.gartavio.zelle.service.repository.UserRepository;

import app.action.BankLookupTask;
import app.action.DeviceEnrollTask;
import app.action.PushRegistrationTask;
import app.action.SessionCreateTask;
import app.action.TermsAndConditionsAction;
import app.action.TermsAndConditionsTask;
import app.action.UserTokenListLoader;
import app.common.ContactAlerts;

import java.util.concurrent.Executor;

/**
 * Static setters that fill the package-private dependency fields of GetStartedViewModel; the view
 * model injects itself in its constructor.
 */
public final class GetStartedViewModel_MembersInjector {
  /**
   * Every setter takes the target instance first and the dependency second.
   */
  public static void injectPreferences(GetStartedViewModel instance, AppState preferences) {
    instance.preferences = preferences;
  }

  public static void injectDeviceEnrollmentUseCase(GetStartedViewModel instance,
      DeviceEnrollTask deviceEnrollmentUseCase) {
    instance.deviceEnrollmentUseCase = deviceEnrollmentUseCase;
  }

  public static void injectLoginUseCase(GetStartedViewModel instance, SessionCreateTask loginUseCase) {
    instance.loginUseCase = loginUseCase;
  }

  public static void injectTermsUseCase(GetStartedViewModel instance, TermsAndConditionsTask termsUseCase) {
    instance.termsUseCase = termsUseCase;
  }

  public static void injectMyInfoUseCase(GetStartedViewModel instance, UserTokenListLoader myInfoUseCase) {
    instance.myInfoUseCase = myInfoUseCase;
  }

  public static void injectPasswordResetUseCase(GetStartedViewModel instance,
      UserRepository passwordResetUseCase) {
    instance.passwordResetUseCase = passwordResetUseCase;
  }

  public static void injectUserProfileUseCase(GetStartedViewModel instance, BankLookupTask userProfileUseCase) {
    instance.userProfileUseCase = userProfileUseCase;
  }

  public static void injectAcceptTermsUseCase(GetStartedViewModel instance,
      TermsAndConditionsAction acceptTermsUseCase) {
    instance.acceptTermsUseCase = acceptTermsUseCase;
  }

  /**
   * The setters impose nothing beyond the declared parameter types; sessionCache takes a
   * ContactAlerts and userDataCache a ContactRepository as they stand.
   */
  public static void injectSessionCache(GetStartedViewModel instance, ContactAlerts sessionCache) {
    instance.sessionCache = sessionCache;
  }

  public static void injectUserDataCache(GetStartedViewModel instance, ContactRepository userDataCache) {
    instance.userDataCache = userDataCache;
  }

  public static void injectDataStore(GetStartedViewModel instance, AccountRepository dataStore) {
    instance.dataStore = dataStore;
  }

  public static void injectPushRegistrar(GetStartedViewModel instance, PushRegistrationTask pushRegistrar) {
    instance.pushRegistrar = pushRegistrar;
  }

  public static void injectMainThreadScheduler(GetStartedViewModel instance,
      SchedulerProvider mainThreadScheduler) {
    instance.mainThreadScheduler = mainThreadScheduler;
  }

  /**
   * The parameter is a plain java.util.concurrent.Executor, so any implementation can be supplied,
   * including one that runs tasks on the calling thread.
   */
  public static void injectBackgroundExecutor(GetStartedViewModel instance, Executor backgroundExecutor) {
    instance.backgroundExecutor = backgroundExecutor;
  }

  public static void injectSessionFlags(GetStartedViewModel instance, FirstRunPrefs sessionFlags) {
    instance.sessionFlags = sessionFlags;
  }
}
