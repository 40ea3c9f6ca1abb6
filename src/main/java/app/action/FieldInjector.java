/*
 * Sets the repository field of an UnregisterTokenAction directly to the given TokenRepository.
 */
package app.action;

import com.gartavio.zelle.service.repository.TokenRepository;

public final class FieldInjector {
  public static void inject(UnregisterTokenAction unregisterTokenAction,
      TokenRepository tokenRepository) {
    unregisterTokenAction.repository = tokenRepository;
  }
}
