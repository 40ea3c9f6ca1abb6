package app.di.providers;

import app.api.services.TermsApi;

import f.b.d_2;
import f.b.f_2;

import h.a.a;

import retrofit2.t;

/**
 * Supplies TermsApi from ApiServiceModule. It is rebuilt from the Retrofit value on every get().
 */
public final class TermsApiFactory implements d_2<TermsApi> {
  private final a<t> privately;

  public TermsApiFactory(a<t> aVar) {
    this.privately = aVar;
  }

  public static TermsApiFactory create(a<t> aVar) {
    return new TermsApiFactory(aVar);
  }

  public static TermsApi proxyProvideTermsApi(t tVar) {
    TermsApi termsApi = ApiServiceModule.provideTermsApi(tVar);
    f_2.c(termsApi);
    return termsApi;
  }

  @Override // h.a.a
  public TermsApi get() {
    return proxyProvideTermsApi(this.privately.get());
  }
}
