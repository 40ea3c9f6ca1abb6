/*
 * Supplies SessionApi: a Retrofit from the provider goes into ApiServiceModule.provideSessionApi,
 * and a null result is rejected.
 */
package app.di.providers;

import app.api.services.SessionApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class SessionApiFactory implements Factory<SessionApi> {
  private final Provider<Retrofit> privately;

  public SessionApiFactory(Provider<Retrofit> aVar) {
    this.privately = aVar;
  }

  public static SessionApiFactory create(Provider<Retrofit> aVar) {
    return new SessionApiFactory(aVar);
  }

  public static SessionApi proxyProvideSessionApi(Retrofit tVar) {
    SessionApi sessionApi = ApiServiceModule.provideSessionApi(tVar);
    Preconditions.checkNotNull(sessionApi);
    return sessionApi;
  }

  @Override // h.a.a
  public SessionApi get() {
    // Each call repeats the provider lookup and the module call; no instance is kept.
    return proxyProvideSessionApi(this.privately.get());
  }
}
