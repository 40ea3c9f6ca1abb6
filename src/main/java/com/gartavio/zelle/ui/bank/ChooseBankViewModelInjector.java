/*
 * Static setters that each write one public dependency field of a ChooseBankViewModel, with no
 * null checks. All three must be set before the view model loads banks, selects a bank or
 * navigates, because those methods use the fields directly.
 */
package com.gartavio.zelle.ui.bank;

import app.action.BankLookupTask;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.service.repository.CardRepository;

public final class ChooseBankViewModelInjector {

    public static void setBankRepository(ChooseBankViewModel instance, CardRepository bankRepository) {
        instance.bankRepository = bankRepository;
    }

    public static void setBankInfoService(ChooseBankViewModel instance, BankLookupTask bankInfoService) {
        instance.bankInfoService = bankInfoService;
    }

    public static void setSessionManager(ChooseBankViewModel instance, AppState sessionManager) {
        instance.sessionManager = sessionManager;
    }

}
