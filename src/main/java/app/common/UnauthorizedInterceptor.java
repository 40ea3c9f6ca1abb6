/*
 * OkHttp interceptor that lets each request proceed. When the reply status is 403, it asks
 * AppState to show the session-timed-out state, then returns the response unchanged to the caller.
 */
package app.common;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.service.repository.UserRepository;

import java.io.IOException;

import dagger.Lazy;
import okhttp3.Interceptor;
import okhttp3.Response;

public class UnauthorizedInterceptor implements Interceptor {

  /**
   * Because this is Lazy, AppState is resolved only when the first 403 arrives, not when the
   * interceptor is built.
   */
  private final Lazy<AppState> presenterProvider;
  private final Lazy<UserRepository> repositoryProvider;

  public UnauthorizedInterceptor(Lazy<AppState> presenterProvider,
                                 Lazy<UserRepository> repositoryProvider) {
    this.presenterProvider = presenterProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override public Response intercept(Interceptor.Chain chain) throws IOException {
    Response response = chain.proceed(chain.request());
    response.code();
    // A 403 response means the session is no longer valid
    if(response.code() == 403) {
      presenterProvider.get().showSessionTimedOut();
    }
    return response;
  }
}
