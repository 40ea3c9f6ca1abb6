/*
 * Passes the four shared collaborators to a task's package-private init, so a factory can set them
 * after construction.
 */
package app.action;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.model.account.AccountRepository;
import com.gartavio.zelle.service.repository.BioAuthRepository;
import com.gartavio.zelle.ui.risk_treatment.RiskTreatmentManager;

public final class TaskInitializer {
  /**
   * Generic over T, so any BaseTask subtype is accepted. Calling it again overwrites the earlier
   * values.
   */
  public static <T> void init(BaseTask<T> task, BioAuthRepository bioAuthRepository,
      RiskTreatmentManager riskTreatmentManager, AppState appState, AccountRepository accountRepository) {
    task.init(bioAuthRepository, riskTreatmentManager, appState, accountRepository);
  }
}
