/*
 * Static setter that assigns an AppState straight into MyAccountDebitCardActivity's
 * package-visible sessionManager field.
 */
package com.gartavio.zelle.ui.accounts;

import com.gartavio.zelle.common.presentation.AppState;

public final class MyAccountDebitCardActivityInjector {

  public static void setUserSession(MyAccountDebitCardActivity instance, AppState userSession) {
    instance.sessionManager = userSession;
  }
}
