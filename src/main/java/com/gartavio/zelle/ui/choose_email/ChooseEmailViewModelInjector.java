/*
 * Assigns the UpdateEmailAction and AppState dependencies into ChooseEmailViewModel's public
 * fields; AppState is stored under the name deviceInfo, which supplies the tokens.
 */
package com.gartavio.zelle.ui.choose_email;

import app.action.UpdateEmailAction;

import com.gartavio.zelle.common.presentation.AppState;

public final class ChooseEmailViewModelInjector {
  public static void injectEnrollmentClient(
      ChooseEmailViewModel instance, UpdateEmailAction enrollmentClient) {
    instance.enrollmentClient = enrollmentClient;
  }

  public static void injectAppState(ChooseEmailViewModel instance, AppState appState) {
    instance.deviceInfo = appState;
  }
}
