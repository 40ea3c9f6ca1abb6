/*
 * Two static setters that write the account store and the session into PaymentProfileViewModel's
 * fields with no checks. They only assign and do not rerun refreshProfiles, so values the
 * constructor already published stay until the next refresh.
 */
package com.gartavio.zelle.ui.choose_account;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.model.account.AccountRepository;

/**
 * Sets the injected fields of this package's PaymentProfileViewModel, which are package-visible
 * for this purpose.
 */
public final class PaymentProfileViewModelInjector {
    public static void setAccountRepository(PaymentProfileViewModel paymentProfileViewModel, AccountRepository accountRepository) {
        paymentProfileViewModel.accountRepository = accountRepository;
    }

    public static void setSession(PaymentProfileViewModel paymentProfileViewModel, AppState session) {
        paymentProfileViewModel.session = session;
    }
}
