/*
 * Sets the biometric repository on a fingerprint view model by writing its public field directly.
 */
package com.gartavio.zelle.ui.risk_treatment.fingerprint;

import com.gartavio.zelle.service.repository.BioAuthRepository;

public final class FingerprintViewModelInjector {

    public static void injectRepository(FingerprintViewModel model, BioAuthRepository repository) {
        model.repository = repository;
    }

}
