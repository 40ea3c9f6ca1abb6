/*
 * Supplies UserTokenApi: get takes a Retrofit from the provider held in privately, builds the
 * service through ApiServiceModule.provideUserTokenApi, and null-checks the result before
 * returning it.
 */
package app.di.providers;

import app.api.services.UserTokenApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class UserTokenApiFactory implements Factory<UserTokenApi> {
  private final Provider<Retrofit> privately;

  public UserTokenApiFactory(Provider<Retrofit> aVar) {
    this.privately = aVar;
  }

  public static UserTokenApiFactory create(Provider<Retrofit> aVar) {
    return new UserTokenApiFactory(aVar);
  }

  public static UserTokenApi proxyProvideUserTokenApi(Retrofit tVar) {
    UserTokenApi userTokenApi = ApiServiceModule.provideUserTokenApi(tVar);
    Preconditions.checkNotNull(userTokenApi);
    return userTokenApi;
  }

  /**
   * No instance is kept between calls; each get repeats the lookup and the build.
   */
  @Override // h.a.a
  public UserTokenApi get() {
    return proxyProvideUserTokenApi(this.privately.get());
  }
}
