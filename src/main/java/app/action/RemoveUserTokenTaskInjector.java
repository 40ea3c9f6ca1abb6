/*
 * Sets the session and the token repository onto a constructed RemoveUserTokenTask through its
 * package-private fields. The factory calls both after TaskInitializer.init.
 */
package app.action;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.service.repository.TokenRepository;

public final class RemoveUserTokenTaskInjector {
  public static void injectSession(RemoveUserTokenTask instance, AppState session) {
    instance.session = session;
  }

  public static void injectRepository(RemoveUserTokenTask instance, TokenRepository repository) {
    instance.repository = repository;
  }
}
