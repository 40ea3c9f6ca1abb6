/*
 * Static setters that write the three public dependency fields of ScanQrViewModel. Each takes the
 * target instance and assigns the given object without checks.
 */
package com.gartavio.zelle.ui.qr;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.service.repository.ContactRepository;
import com.gartavio.zelle.ui.findcontact.RegisteredTokenChecker;

public final class ScanQrViewModelInjector {
  /**
   * Overwrites any earlier value; a null argument is stored as is.
   */
  public static void injectRecipientRepository(ScanQrViewModel instance,
      ContactRepository recipientRepository) {
    instance.recipientRepository = recipientRepository;
  }

  public static void injectContactChecker(ScanQrViewModel instance,
      RegisteredTokenChecker contactChecker) {
    instance.contactChecker = contactChecker;
  }

  public static void injectUserSession(ScanQrViewModel instance, AppState userSession) {
    instance.userSession = userSession;
  }
}
