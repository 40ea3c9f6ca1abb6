/*
 * Static setters, each assigning one of the activity's three injected dependencies straight to its
 * package-private field, so they can be filled from outside the class.
 */
package com.gartavio.zelle.ui.complete_account;

import com.gartavio.zelle.model.account.AccountRepository;
import com.gartavio.zelle.service.repository.BioAuthRepository;

import app.action.PushRegistrationTask;

public final class CompleteAccountFieldInjector {
  public static void setUserRepository(CompleteAccountActivity target, BioAuthRepository field) {
    target.userRepository = field;
  }

  public static void setProfileStatusStore(CompleteAccountActivity target,
      PushRegistrationTask field) {
    target.profileStatusStore = field;
  }

  public static void setAccountList(CompleteAccountActivity target, AccountRepository field) {
    target.accountList = field;
  }
}
