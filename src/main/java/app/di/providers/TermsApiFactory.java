/*
 * Supplies TermsApi by passing the provider's Retrofit to ApiServiceModule.provideTermsApi and
 * rejecting null.
 */
package app.di.providers;

import app.api.services.TermsApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class TermsApiFactory implements Factory<TermsApi> {
  private final Provider<Retrofit> privately;

  public TermsApiFactory(Provider<Retrofit> aVar) {
    this.privately = aVar;
  }

  public static TermsApiFactory create(Provider<Retrofit> aVar) {
    return new TermsApiFactory(aVar);
  }

  public static TermsApi proxyProvideTermsApi(Retrofit tVar) {
    TermsApi termsApi = ApiServiceModule.provideTermsApi(tVar);
    // checkNotNull throws NullPointerException here, so get never returns null.
    Preconditions.checkNotNull(termsApi);
    return termsApi;
  }

  @Override // h.a.a
  public TermsApi get() {
    return proxyProvideTermsApi(this.privately.get());
  }
}
