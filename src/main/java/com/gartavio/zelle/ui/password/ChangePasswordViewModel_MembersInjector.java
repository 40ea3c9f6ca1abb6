/*
 * Static setters that each store one of ChangePasswordViewModel's four package-private
 * dependencies and do nothing else. The caller decides the order, and authentifyRepository must be
 * set before changePassword runs; the other three are read later in the flow.
 */
package com.gartavio.zelle.ui.password;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.service.repository.BioAuthRepository;
import com.gartavio.zelle.service.repository.UserRepository;

import app.action.LogoutAction;

public final class ChangePasswordViewModel_MembersInjector {
  public static void injectAuthentifyRepository(ChangePasswordViewModel instance,
      BioAuthRepository authentifyRepository) {
    instance.authentifyRepository = authentifyRepository;
  }

  public static void injectSessionApi(ChangePasswordViewModel instance,
      LogoutAction sessionApi) {
    instance.sessionApi = sessionApi;
  }

  public static void injectView(ChangePasswordViewModel instance, AppState view) {
    instance.view = view;
  }

  public static void injectSessionRepository(ChangePasswordViewModel instance,
      UserRepository sessionRepository) {
    instance.sessionRepository = sessionRepository;
  }
}
