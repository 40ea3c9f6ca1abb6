/*
 * Dagger factory that wraps its two providers in DoubleCheck lazies on each get() and passes them
 * to a new UnauthorizedInterceptor. As a result, neither dependency is obtained until the
 * interceptor first asks for it.
 */
package app.common;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.service.repository.UserRepository;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class UnauthorizedInterceptorFactory
    implements Factory<UnauthorizedInterceptor> {
  private final Provider<AppState> presenterProvider;
  private final Provider<UserRepository> repositoryProvider;

  public UnauthorizedInterceptorFactory(
      Provider<AppState> presenterProvider,
      Provider<UserRepository> repositoryProvider) {
    this.presenterProvider = presenterProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public UnauthorizedInterceptor get() {
    // Each call builds a fresh pair of lazies, so every interceptor keeps the first value its own
    // providers return instead of sharing that value with other instances.
    return newInstance(DoubleCheck.lazy(presenterProvider), DoubleCheck.lazy(repositoryProvider));
  }

  public static UnauthorizedInterceptorFactory create(
      Provider<AppState> presenterProvider,
      Provider<UserRepository> repositoryProvider) {
    return new UnauthorizedInterceptorFactory(presenterProvider, repositoryProvider);
  }

  public static UnauthorizedInterceptor newInstance(
      Lazy<AppState> presenterProvider,
      Lazy<UserRepository> repositoryProvider) {
    return new UnauthorizedInterceptor(presenterProvider, repositoryProvider);
  }
}
