/*
 * Forwards the four collaborators to CompletableAction.initialize, whose package-private access
 * keeps it reachable only from app.action, so factories such as UpdatePaymentProfileActionFactory
 * call this right after construction.
 */
package app.action;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.model.account.AccountRepository;
import com.gartavio.zelle.service.repository.BioAuthRepository;
import com.gartavio.zelle.ui.risk_treatment.RiskTreatmentManager;

public final class CompletableActionInitializer {
  public static void initialize(CompletableAction instance, BioAuthRepository riskService,
      RiskTreatmentManager riskTreatment,
      AppState profileTypeMapper,
      AccountRepository paymentMethodMapper) {
    instance.initialize(riskService,
        riskTreatment, profileTypeMapper,
        paymentMethodMapper);
  }

}
