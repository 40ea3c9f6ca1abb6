/*
 * Sets the AppState field of a LinkBankActivity, which onCreate reads while validating the bank.
 */
package com.gartavio.zelle.ui.link_bank;

import com.gartavio.zelle.common.presentation.AppState;

public final class LinkBankActivityInjector {
  public static void injectZelleSession(LinkBankActivity instance, AppState component) {
    instance.zelleSession = component;
  }
}
