/*
 * Static helpers that assign PasswordViewModel's two injected repository fields directly, which
 * requires those fields to be public.
 */
package com.gartavio.zelle.ui.risk_treatment.password;

import com.gartavio.zelle.service.repository.BioAuthRepository;
import com.gartavio.zelle.service.repository.UserRepository;

public final class PasswordViewModelMembersInjector {
  public static void injectAuthRepository(PasswordViewModel instance,
      BioAuthRepository authRepository) {
    instance.authRepository = authRepository;
  }

  public static void injectRepository(PasswordViewModel instance, UserRepository repository) {
    instance.repository = repository;
  }
}
