/*
 * Assigns a TokenRepository onto a constructed AddUserTokenTask through its package-private field.
 */
package app.action;

import com.gartavio.zelle.service.repository.TokenRepository;

public final class AddUserTokenTaskInjector {
  public static void injectRepository(AddUserTokenTask instance, TokenRepository repository) {
    instance.tokenRepository = repository;
  }
}
