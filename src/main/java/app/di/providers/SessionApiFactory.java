package app.di.providers;

import app.api.services.SessionApi;

import f.b.d_2;
import f.b.f_2;

import h.a.a;

import retrofit2.t;

/**
 * Supplies SessionApi from ApiServiceModule. Every get() builds a fresh one from the current
 * Retrofit value.
 */
public final class SessionApiFactory implements d_2<SessionApi> {
  private final a<t> privately;

  public SessionApiFactory(a<t> aVar) {
    this.privately = aVar;
  }

  public static SessionApiFactory create(a<t> aVar) {
    return new SessionApiFactory(aVar);
  }

  public static SessionApi proxyProvideSessionApi(t tVar) {
    SessionApi sessionApi = ApiServiceModule.provideSessionApi(tVar);
    f_2.c(sessionApi);
    return sessionApi;
  }

  @Override // h.a.a
  public SessionApi get() {
    return proxyProvideSessionApi(this.privately.get());
  }
}
