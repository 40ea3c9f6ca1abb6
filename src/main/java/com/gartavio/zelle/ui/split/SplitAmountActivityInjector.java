/*
 * Static setters that write a BioAuthRepository and an AccountRepository straight into a
 * SplitAmountActivity's fields with no checks, so a null argument is stored as given and a later
 * call replaces the earlier value.
 */
package com.gartavio.zelle.ui.split;

import com.gartavio.zelle.model.account.AccountRepository;
import com.gartavio.zelle.service.repository.BioAuthRepository;

/**
 * Sets the injected fields of SplitAmountActivity, which are package-visible for this purpose.
 */
public final class SplitAmountActivityInjector {
    public static void setTransactionRepository(SplitAmountActivity splitAmountActivity, BioAuthRepository transactionRepository) {
        splitAmountActivity.transactionRepository = transactionRepository;
    }

    public static void setProfile(SplitAmountActivity splitAmountActivity, AccountRepository profile) {
        splitAmountActivity.profile = profile;
    }
}
