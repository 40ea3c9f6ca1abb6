/*
 * Static helpers that assign OtpViewModel's two injected fields directly, which is why those
 * fields are public rather than private.
 */
package com.gartavio.zelle.ui.risk_treatment.otp;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.service.repository.UserRepository;

public final class OtpViewModelMembersInjector {
  public static void injectRepository(OtpViewModel instance, UserRepository repository) {
    instance.repository = repository;
  }

  public static void injectHelper(OtpViewModel instance, AppState helper) {
    instance.helper = helper;
  }
}
