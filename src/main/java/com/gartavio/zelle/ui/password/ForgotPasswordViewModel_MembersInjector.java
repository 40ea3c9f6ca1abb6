/*
 * Static setters that store the AppState and the UserRepository that submitNewPassword reads; both
 * must be set before that call.
 */
package com.gartavio.zelle.ui.password;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.service.repository.UserRepository;

public final class ForgotPasswordViewModel_MembersInjector {
  public static void injectView(ForgotPasswordViewModel instance, AppState view) {
    instance.view = view;
  }

  public static void injectForgotPasswordRepository(ForgotPasswordViewModel instance,
      UserRepository forgotPasswordRepository) {
    instance.forgotPasswordRepository = forgotPasswordRepository;
  }
}
