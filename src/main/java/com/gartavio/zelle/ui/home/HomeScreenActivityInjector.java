/*
 * Static setters that each hand one dependency of a HomeScreenActivity to the matching
 * package-visible field. None of them checks for null or looks at the instance, so whatever value
 * is passed, including null, becomes the field's value.
 */
package com.gartavio.zelle.ui.home;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.model.account.AccountRepository;
import com.gartavio.zelle.service.repository.BioAuthRepository;
import com.gartavio.zelle.service.repository.PendingNotificationTracker;

import app.action.ActivityCountTask;
import app.action.ActivityListTask;
import app.action.AddPaymentProfileTask;
import app.action.LoadPaymentProfilesTask;
import app.action.LogoutAction;

public final class HomeScreenActivityInjector {
  /**
   * Each setter only assigns, so calling one again for the same instance overwrites the earlier
   * dependency.
   */
  public static void injectAddProfileService(HomeScreenActivity instance, AddPaymentProfileTask service) {
    instance.addProfileService = service;
  }

  public static void injectAccountRepository(HomeScreenActivity instance, BioAuthRepository service) {
    instance.accountRepository = service;
  }

  public static void injectProfileActivationService(HomeScreenActivity instance, LoadPaymentProfilesTask service) {
    instance.profileActivationService = service;
  }

  public static void injectTokenService(HomeScreenActivity instance, LogoutAction service) {
    instance.tokenService = service;
  }

  public static void injectPendingActivityRepository(HomeScreenActivity instance, ActivityCountTask repository) {
    instance.pendingActivityRepository = repository;
  }

  public static void injectProfileService(HomeScreenActivity instance, ActivityListTask service) {
    instance.profileService = service;
  }

  public static void injectDeepLinkStore(HomeScreenActivity instance, PendingNotificationTracker component) {
    instance.deepLinkStore = component;
  }

  /**
   * The session is the same AppState type that LinkBankActivity receives through its own injector.
   */
  public static void injectSession(HomeScreenActivity instance, AppState component) {
    instance.session = component;
  }

  /**
   * Like every other setter here, this one has no return value and no side effect beyond the
   * single field assignment.
   */
  public static void injectReceivingAccounts(HomeScreenActivity instance, AccountRepository component) {
    instance.receivingAccounts = component;
  }
}
