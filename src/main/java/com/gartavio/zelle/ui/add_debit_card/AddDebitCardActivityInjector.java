/*
 * Static setters that place an AppState into AddDebitCardActivity's userSession field and a
 * BioAuthRepository into its analytics field, each by plain assignment.
 */
package com.gartavio.zelle.ui.add_debit_card;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.service.repository.BioAuthRepository;

public final class AddDebitCardActivityInjector {
  public static void injectRepository(AddDebitCardActivity instance, BioAuthRepository repository) {
    instance.analytics = repository;
  }

  public static void injectHost(AddDebitCardActivity instance, AppState host) {
    instance.userSession = host;
  }
}
