/*
 * Static setters that write injected dependencies straight into package-visible fields of
 * MyReceivingAccountsActivity. The DeletePaymentProfileAction goes into tokenService, the
 * LoadPaymentProfilesTask into accountLoader, the AppState into session and the AccountRepository
 * into accountsStore. Each setter assigns one field with no null check, and a field stays unset
 * until its setter runs.
 */
package com.gartavio.zelle.ui.accounts;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.model.account.AccountRepository;

import app.action.DeletePaymentProfileAction;
import app.action.LoadPaymentProfilesTask;

public final class MyReceivingAccountsActivityInjector {

  public static void setAccountsApi(MyReceivingAccountsActivity instance,
      DeletePaymentProfileAction accountsApi) {
    instance.tokenService = accountsApi;
  }

  public static void setEnrollmentUpdateApi(MyReceivingAccountsActivity instance,
      LoadPaymentProfilesTask enrollmentUpdateApi) {
    instance.accountLoader = enrollmentUpdateApi;
  }

  public static void setUserSession(MyReceivingAccountsActivity instance, AppState userSession) {
    instance.session = userSession;
  }

  public static void setPaymentProfileChecker(MyReceivingAccountsActivity instance,
      AccountRepository paymentProfileChecker) {
    instance.accountsStore = paymentProfileChecker;
  }
}
