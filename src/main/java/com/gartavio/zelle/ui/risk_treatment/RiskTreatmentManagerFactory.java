/*
 * Supplies RiskTreatmentManager instances for dependency injection. It holds providers for the
 * context and the user session, and on each get it pulls one value from each to build a new
 * manager. newInstance builds a manager directly from given objects, and create wraps two
 * providers in a factory.
 */
package com.gartavio.zelle.ui.risk_treatment;

import android.content.Context;

import com.gartavio.zelle.common.presentation.AppState;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class RiskTreatmentManagerFactory implements Factory<RiskTreatmentManager> {
  private final Provider<Context> contextProvider;

  private final Provider<AppState> userSessionProvider;

  public RiskTreatmentManagerFactory(Provider<Context> contextProvider,
      Provider<AppState> userSessionProvider) {
    this.contextProvider = contextProvider;
    this.userSessionProvider = userSessionProvider;
  }

  public static RiskTreatmentManagerFactory create(Provider<Context> contextProvider,
      Provider<AppState> userSessionProvider) {
    return new RiskTreatmentManagerFactory(contextProvider, userSessionProvider);
  }

  public static RiskTreatmentManager newInstance(Context context, AppState userSession) {
    return new RiskTreatmentManager(context, userSession);
  }

  @Override
  public RiskTreatmentManager get() {
    // Each call builds a separate manager with its own session map, so callers share pending
    // sessions only if they receive the same instance.
    return newInstance(contextProvider.get(), userSessionProvider.get());
  }
}
