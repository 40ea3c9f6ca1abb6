/*
 * Two static setters that place a repository and an AppState into a SaveDepositAccountViewModel's
 * injected fields; those fields are public, so the setters only mirror what the injector does.
 */
package com.gartavio.zelle.ui.deposit_account;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.service.repository.SecondaryPaymentProfileRepository;

public final class SaveDepositAccountInjector {

    public static void injectRepository(SaveDepositAccountViewModel viewModel, SecondaryPaymentProfileRepository repository) {
        viewModel.repository = repository;
    }

    public static void injectProfileStore(SaveDepositAccountViewModel viewModel, AppState profileStore) {
        viewModel.profileStore = profileStore;
    }
}
