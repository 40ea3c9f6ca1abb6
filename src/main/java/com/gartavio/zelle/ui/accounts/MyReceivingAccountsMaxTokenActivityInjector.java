/*
 * Static setters that fill MyReceivingAccountsMaxTokenActivity's package-visible dependency
 * fields. The DeletePaymentProfileAction goes into deleteService, the LoadPaymentProfilesTask into
 * profileService, the AppState into session and the AccountRepository into profileStore. Each
 * method assigns exactly one field and checks nothing, so the activity holds whatever instance the
 * caller passes.
 */
package com.gartavio.zelle.ui.accounts;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.model.account.AccountRepository;

import app.action.DeletePaymentProfileAction;
import app.action.LoadPaymentProfilesTask;

public final class MyReceivingAccountsMaxTokenActivityInjector {

  public static void setAccountsApi(MyReceivingAccountsMaxTokenActivity instance,
      DeletePaymentProfileAction accountsApi) {
    instance.deleteService = accountsApi;
  }

  public static void setEnrollmentUpdateApi(MyReceivingAccountsMaxTokenActivity instance,
      LoadPaymentProfilesTask enrollmentUpdateApi) {
    instance.profileService = enrollmentUpdateApi;
  }

  public static void setUserSession(MyReceivingAccountsMaxTokenActivity instance,
      AppState userSession) {
    instance.session = userSession;
  }

  public static void setPaymentProfileChecker(MyReceivingAccountsMaxTokenActivity instance,
      AccountRepository accountsStore) {
    instance.profileStore = accountsStore;
  }
}
