/*
 * Static setters that write the session repository and risk manager into a
 * RiskTreatmentBaseActivity's protected fields, which they reach by sharing its package.
 */
package com.gartavio.zelle.ui.risk_treatment;

import com.gartavio.zelle.service.repository.BioAuthRepository;

public final class RiskTreatmentBaseActivityInjector {
  public static void injectSessionRepository(RiskTreatmentBaseActivity instance,
      BioAuthRepository sessionRepository) {
    instance.sessionRepository = sessionRepository;
  }

  public static void injectManager(RiskTreatmentBaseActivity instance,
      RiskTreatmentManager manager) {
    instance.manager = manager;
  }
}
