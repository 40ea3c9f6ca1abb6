/*
 * Assigns UpdateTokenTask's session and repository fields directly, which needs those fields
 * non-private and reachable from this package; UpdateTokenTaskFactory calls both right after init.
 */
package app.action;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.service.repository.TokenRepository;

/**
 * Field injection for UpdateTokenTask, setting its session and token repository directly.
 */
public final class UpdateTokenTaskInjector {
  public static void injectMapper(UpdateTokenTask instance, AppState mapper) {
    instance.session = mapper;
  }

  public static void injectRepository(UpdateTokenTask instance, TokenRepository repository) {
    instance.repository = repository;
  }
}
