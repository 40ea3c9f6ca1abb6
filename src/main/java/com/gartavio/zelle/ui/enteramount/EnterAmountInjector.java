/*
 * Static setters that write collaborators straight into EnterAmountViewModel's package-private
 * fields, one setter per field. The view model's methods read these fields without null checks, so
 * each setter must run before the first call that uses its field.
 */
package com.gartavio.zelle.ui.enteramount;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.service.repository.BioAuthRepository;

import app.action.LoadSendingAccountsAction;
import app.action.LoadPaymentProfilesTask;
import app.action.SaveDefaultPaymentProfileAction;
import app.action.SaveDefaultSendingAccountAction;

public final class EnterAmountInjector {
  public static void setNavigator(EnterAmountViewModel enterAmountViewModel,
      BioAuthRepository bioAuthRepository) {
    // The navigator field holds a BioAuthRepository. openAddAccount registers an Activity listener
    // on it, and onAddAccountClicked unregisters it.
    enterAmountViewModel.navigator = bioAuthRepository;
  }

  public static void setTransferService(EnterAmountViewModel enterAmountViewModel,
      LoadPaymentProfilesTask transferService) {
    // The LoadPaymentProfilesTask is configured and subscribed by loadPaymentProfiles.
    enterAmountViewModel.transferService = transferService;
  }

  public static void setSendingProfileService(EnterAmountViewModel enterAmountViewModel,
      LoadSendingAccountsAction sendingProfileService) {
    // Used by loadSendingAccounts, which also runs after a default sending account is saved.
    enterAmountViewModel.sendingProfileService = sendingProfileService;
  }

  public static void setPaymentProfileService(EnterAmountViewModel enterAmountViewModel,
      SaveDefaultPaymentProfileAction paymentProfileService) {
    enterAmountViewModel.paymentProfileService = paymentProfileService;
  }

  public static void setSendingAccountService(EnterAmountViewModel enterAmountViewModel,
      SaveDefaultSendingAccountAction sendingAccountService) {
    enterAmountViewModel.sendingAccountService = sendingAccountService;
  }

  public static void setSession(EnterAmountViewModel enterAmountViewModel, AppState session) {
    // Supplies the DDA flag, ids and current transaction that validation and the list loads read.
    enterAmountViewModel.session = session;
  }
}
