/*
 * Static setters that fill RegisterTokenTask's package-private session and token repository fields
 * after construction; the factory calls both before returning a task.
 */
package app.action;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.service.repository.TokenRepository;

public final class RegisterTokenTaskMembers {
    public static void injectSession(RegisterTokenTask instance, AppState session) {
        instance.session = session;
    }

    public static void injectRepository(RegisterTokenTask instance, TokenRepository repository) {
        instance.repository = repository;
    }
}
