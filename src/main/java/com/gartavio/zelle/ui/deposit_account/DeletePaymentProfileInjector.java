/*
 * Two static setters that place a repository and an AppState into a
 * DeletePaymentProfileViewModel's package-private injected fields, which they can reach only
 * because they share its package.
 */
package com.gartavio.zelle.ui.deposit_account;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.service.repository.SecondaryPaymentProfileRepository;

public final class DeletePaymentProfileInjector {

    public static void injectRepository(DeletePaymentProfileViewModel viewModel, SecondaryPaymentProfileRepository repository) {
        viewModel.repository = repository;
    }

    public static void injectProfileStore(DeletePaymentProfileViewModel viewModel, AppState profileStore) {
        viewModel.profileStore = profileStore;
    }
}
