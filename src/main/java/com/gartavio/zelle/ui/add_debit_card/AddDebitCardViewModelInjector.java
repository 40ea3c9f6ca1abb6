/*
 * Static setters that assign each dependency of AddDebitCardViewModel to its matching field:
 * FirstRunPrefs, BankLookupTask, AddCardAction, AppState and UserTokenListLoader. The view model
 * reads these fields later in saveCard, handleRedirect, onCardSaved and onCleared.
 */
package com.gartavio.zelle.ui.add_debit_card;

import com.gartavio.zelle.common.presentation.FirstRunPrefs;
import com.gartavio.zelle.common.presentation.AppState;

import app.action.AddCardAction;
import app.action.BankLookupTask;
import app.action.UserTokenListLoader;

public final class AddDebitCardViewModelInjector {
  /**
   * firstRunPrefs is a package-private field, so this setter can assign it only because it lives
   * in the same package.
   */
  public static void injectFirstRunPrefs(AddDebitCardViewModel instance, FirstRunPrefs firstRunPrefs) {
    instance.firstRunPrefs = firstRunPrefs;
  }

  public static void injectRedirectService(AddDebitCardViewModel instance,
      BankLookupTask redirectService) {
    instance.redirectService = redirectService;
  }

  public static void injectCardService(AddDebitCardViewModel instance, AddCardAction cardService) {
    instance.cardService = cardService;
  }

  public static void injectHost(AddDebitCardViewModel instance, AppState host) {
    instance.host = host;
  }

  public static void injectTokenService(AddDebitCardViewModel instance,
      UserTokenListLoader tokenService) {
    instance.tokenService = tokenService;
  }
}
