/*
 * One static setter. It is a plain assignment with no null check, so a null repository passed in
 * is stored as it is.
 */
package com.gartavio.zelle.ui.choose_account;

import com.gartavio.zelle.model.account.AccountRepository;

/**
 * Sets the injected field of ChooseAccountViewModel, and so of SendingAccountViewModel, which is
 * package-visible for this purpose.
 */
public final class ChooseAccountViewModelInjector {
    public static void setAccountRepository(ChooseAccountViewModel chooseAccountViewModel, AccountRepository accountRepository) {
        chooseAccountViewModel.accountRepository = accountRepository;
    }
}
