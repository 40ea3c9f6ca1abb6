/*
 * Sets the card repository on a CVV view model by writing its public field directly, replacing any
 * earlier value.
 */
package com.gartavio.zelle.ui.risk_treatment.cvv;

import com.gartavio.zelle.service.repository.CardRepository;

public final class CvvViewModelInjector {

    public static void injectRepository(RiskTreatmentCvvViewModel model, CardRepository cardRepository) {
        model.repository = cardRepository;
    }

}
