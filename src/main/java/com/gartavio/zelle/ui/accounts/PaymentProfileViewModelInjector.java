/*
 * Static setters that write each dependency straight into a package-visible field of
 * PaymentProfileViewModel, one field per method. The dependencies are the add-profile task, the
 * profile-load task, the AppState session, the enrollment-complete action and the
 * AccountRepository used for the duplicate-token check. The view model uses these fields without
 * null checks, so every setter must have run before addPaymentProfile or onCleared is called.
 */
package com.gartavio.zelle.ui.accounts;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.model.account.AccountRepository;

import app.action.AddPaymentProfileTask;
import app.action.LoadPaymentProfilesTask;
import app.action.UpdateEnrollmentCompleteAction;

public final class PaymentProfileViewModelInjector {

  public static void setAddPaymentProfileApi(PaymentProfileViewModel instance,
      AddPaymentProfileTask addPaymentProfileApi) {
    instance.addPaymentProfileApi = addPaymentProfileApi;
  }

  public static void setEnrollmentUpdateApi(PaymentProfileViewModel instance,
      LoadPaymentProfilesTask enrollmentUpdateApi) {
    instance.enrollmentUpdateApi = enrollmentUpdateApi;
  }

  public static void setUserSession(PaymentProfileViewModel instance, AppState userSession) {
    instance.userSession = userSession;
  }

  public static void setEnrollmentCompleteApi(PaymentProfileViewModel instance,
      UpdateEnrollmentCompleteAction enrollmentCompleteApi) {
    instance.enrollmentCompleteApi = enrollmentCompleteApi;
  }

  public static void setExistingTokenChecker(PaymentProfileViewModel instance,
      AccountRepository existingTokenChecker) {
    instance.existingTokenChecker = existingTokenChecker;
  }
}
