/*
 * Static setters that fill OAuthViewModel's public repository, session and bank-lookup fields,
 * assigning each argument as given, without null checks.
 */
package com.gartavio.zelle.ui.oauth;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.service.repository.ApiBankRepository;

import app.action.BankLookupTask;

public final class OAuthViewModelInjector {
    public static void injectRepository(OAuthViewModel injectee, ApiBankRepository repository) {
        injectee.repository = repository;
    }

    public static void injectUserSession(OAuthViewModel injectee, AppState userSession) {
        injectee.userSession = userSession;
    }

    public static void injectBankInfoRequest(OAuthViewModel injectee,
                                             BankLookupTask bankInfoRequest) {
        injectee.bankInfoRequest = bankInfoRequest;
    }
}
