/*
 * Static setters that assign the presenter's seven @Inject fields directly, one method per field.
 * They compile only because those fields are package-private and this class shares the presenter's
 * package.
 */
package com.gartavio.zelle.ui.choose_account;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.model.account.AccountRepository;

import app.action.AddPaymentProfileTask;
import app.action.PatchPaymentProfileTask;
import app.action.SaveDefaultPaymentProfileAction;
import app.action.SaveDefaultSendingAccountAction;
import app.action.UpdateEnrollmentCompleteAction;

@SuppressWarnings({
    "unchecked"
})
public final class PresenterInjector {
  // Each setter only assigns; the presenter is not checked for null, and a null param leaves that
  // field null, which detach tolerates for the five clients.
  public static void injectAddPaymentProfileClient(ChooseAccountPresenter object, AddPaymentProfileTask param) {
    object.addPaymentProfileClient = param;
  }

  public static void injectPatchEmailProfileClient(ChooseAccountPresenter object, PatchPaymentProfileTask param2) {
    object.patchEmailProfileClient = param2;
  }

  public static void injectSaveDefaultPaymentProfileClient(ChooseAccountPresenter object, SaveDefaultPaymentProfileAction param3) {
    object.saveDefaultPaymentProfileClient = param3;
  }

  public static void injectSaveDefaultSendingAccountClient(ChooseAccountPresenter object, SaveDefaultSendingAccountAction param4) {
    object.saveDefaultSendingAccountClient = param4;
  }

  // createPaymentProfiles reads the session before any request starts, so a null session fails on
  // the first call.
  public static void injectSession(ChooseAccountPresenter object, AppState param5) {
    object.session = param5;
  }

  public static void injectEnrollCompleteClient(ChooseAccountPresenter object, UpdateEnrollmentCompleteAction param6) {
    object.enrollCompleteClient = param6;
  }

  // The presenter only writes to this repository, adding payment profiles and marking the default
  // account.
  public static void injectProfileRepository(ChooseAccountPresenter object, AccountRepository param7) {
    object.profileRepository = param7;
  }
}
