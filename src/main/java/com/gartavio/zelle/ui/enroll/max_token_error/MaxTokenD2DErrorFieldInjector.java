/*
 * Static setters that each assign one collaborator to a field of a MaxTokenD2DErrorActivity, so a
 * caller can supply those dependencies directly. No order between the calls is needed, and each
 * call overwrites the field without a null check.
 */
package com.gartavio.zelle.ui.enroll.max_token_error;

import com.gartavio.zelle.common.presentation.AppState;

import app.action.AddPaymentProfileTask;
import app.action.PatchPaymentProfileTask;
import app.action.LogoutAction;
import app.action.UpdateEnrollmentCompleteAction;

/**
 * Dependency field injection helpers for {@link MaxTokenD2DErrorActivity}.
 */
public final class MaxTokenD2DErrorFieldInjector {

  /**
   * The setter and parameter names differ from the fields they fill. This one sets
   * updateEnrollmentCompleteAction and the next sets logoutAction, so match them by type when
   * wiring.
   */
  public static void setPaymentProfilesAction(MaxTokenD2DErrorActivity target,
      UpdateEnrollmentCompleteAction paymentProfilesAction) {
    target.updateEnrollmentCompleteAction = paymentProfilesAction;
  }

  public static void setEnrollmentService(MaxTokenD2DErrorActivity target,
      LogoutAction enrollmentService) {
    target.logoutAction = enrollmentService;
  }

  public static void setSessionManager(MaxTokenD2DErrorActivity target,
      AppState sessionManager) {
    target.session = sessionManager;
  }

  public static void setAddPaymentProfileAction(MaxTokenD2DErrorActivity target,
      AddPaymentProfileTask addPaymentProfileAction) {
    target.addPaymentProfileTask = addPaymentProfileAction;
  }

  public static void setPatchTokenAction(MaxTokenD2DErrorActivity target,
                                         PatchPaymentProfileTask patchTokenAction) {
    target.patchPaymentProfileTask = patchTokenAction;
  }
}
