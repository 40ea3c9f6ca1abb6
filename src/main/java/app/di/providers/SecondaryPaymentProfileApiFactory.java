/*
 * Supplies SecondaryPaymentProfileApi by handing the Retrofit from its provider to
 * ApiServiceModule.provideSecondaryPaymentProfileApi and rejecting a null result.
 */
package app.di.providers;

import app.api.services.SecondaryPaymentProfileApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class SecondaryPaymentProfileApiFactory implements Factory<SecondaryPaymentProfileApi> {
  private final Provider<Retrofit> privately;

  public SecondaryPaymentProfileApiFactory(Provider<Retrofit> aVar) {
    this.privately = aVar;
  }

  public static SecondaryPaymentProfileApiFactory create(Provider<Retrofit> aVar) {
    return new SecondaryPaymentProfileApiFactory(aVar);
  }

  public static SecondaryPaymentProfileApi proxyProvideSecondaryPaymentProfileApi(Retrofit tVar) {
    SecondaryPaymentProfileApi secondaryPaymentProfileApi = ApiServiceModule.provideSecondaryPaymentProfileApi(tVar);
    Preconditions.checkNotNull(secondaryPaymentProfileApi);
    return secondaryPaymentProfileApi;
  }

  @Override // h.a.a
  public SecondaryPaymentProfileApi get() {
    // Nothing is cached here: each get asks the provider for a Retrofit and the module for the
    // service again.
    return proxyProvideSecondaryPaymentProfileApi(this.privately.get());
  }
}
