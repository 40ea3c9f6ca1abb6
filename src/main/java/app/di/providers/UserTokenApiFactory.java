package app.di.providers;

import app.api.services.UserTokenApi;

import f.b.d_2;
import f.b.f_2;

import h.a.a;

import retrofit2.t;

/**
 * Supplies UserTokenApi from ApiServiceModule. Every get() fetches Retrofit again and builds a new
 * API object, with no caching here.
 */
public final class UserTokenApiFactory implements d_2<UserTokenApi> {
  private final a<t> privately;

  public UserTokenApiFactory(a<t> aVar) {
    this.privately = aVar;
  }

  public static UserTokenApiFactory create(a<t> aVar) {
    return new UserTokenApiFactory(aVar);
  }

  public static UserTokenApi proxyProvideUserTokenApi(t tVar) {
    UserTokenApi userTokenApi = ApiServiceModule.provideUserTokenApi(tVar);
    f_2.c(userTokenApi);
    return userTokenApi;
  }

  @Override // h.a.a
  public UserTokenApi get() {
    return proxyProvideUserTokenApi(this.privately.get());
  }
}
