/*
 * Static helpers, one per dependency, that write a given object into the matching public field of
 * a RiskTreatmentOAuthViewModel. They have to run before any view model method that uses those
 * fields.
 */
package com.gartavio.zelle.ui.risk_treatment.oauth;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.service.repository.ApiBankRepository;

import app.action.BankLookupTask;

public final class RiskTreatmentOAuthViewModelInjector {

    public static void injectBankRepository(RiskTreatmentOAuthViewModel target,
                                            ApiBankRepository bankRepository) {
        // The value is assigned directly, with no null check.
        target.bankRepository = bankRepository;
    }

    public static void injectPresenter(RiskTreatmentOAuthViewModel target,
                                       AppState presenter) {
        target.presenter = presenter;
    }

    public static void injectBankInfoRequester(RiskTreatmentOAuthViewModel target,
                                               BankLookupTask bankInfoRequester) {
        target.bankInfoRequester = bankInfoRequester;
    }
}
