/*
 * A single static setter that stores the given BioAuthRepository in the activity's
 * screenController field.
 */
package com.gartavio.zelle.ui.password;

import com.gartavio.zelle.service.repository.BioAuthRepository;

public final class NewPasswordActivity_MembersInjector {
  public static void injectAuthentifyRepository(NewPasswordActivity instance,
      BioAuthRepository authentifyRepository) {
    instance.screenController = authentifyRepository;
  }
}
