package app.di.providers;

import app.api.services.SecondaryPaymentProfileApi;

import f.b.d_2;
import f.b.f_2;

import h.a.a;

import retrofit2.t;

/**
 * Supplies SecondaryPaymentProfileApi from ApiServiceModule. Every get() asks for the Retrofit
 * value again and builds a fresh API object, and nothing is kept between calls.
 */
public final class SecondaryPaymentProfileApiFactory implements d_2<SecondaryPaymentProfileApi> {
  private final a<t> privately;

  public SecondaryPaymentProfileApiFactory(a<t> aVar) {
    this.privately = aVar;
  }

  public static SecondaryPaymentProfileApiFactory create(a<t> aVar) {
    return new SecondaryPaymentProfileApiFactory(aVar);
  }

  public static SecondaryPaymentProfileApi proxyProvideSecondaryPaymentProfileApi(t tVar) {
    SecondaryPaymentProfileApi secondaryPaymentProfileApi = ApiServiceModule.provideSecondaryPaymentProfileApi(tVar);
    f_2.c(secondaryPaymentProfileApi);
    return secondaryPaymentProfileApi;
  }

  @Override // h.a.a
  public SecondaryPaymentProfileApi get() {
    return proxyProvideSecondaryPaymentProfileApi(this.privately.get());
  }
}
