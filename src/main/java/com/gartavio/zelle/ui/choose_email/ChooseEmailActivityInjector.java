/*
 * Assigns the BioAuthRepository dependency into ChooseEmailActivity's package-private
 * sessionRepository field.
 */
package com.gartavio.zelle.ui.choose_email;

import com.gartavio.zelle.service.repository.BioAuthRepository;

public final class ChooseEmailActivityInjector {
  public static void injectRepository(ChooseEmailActivity instance, BioAuthRepository repository) {
    instance.sessionRepository = repository;
  }
}
