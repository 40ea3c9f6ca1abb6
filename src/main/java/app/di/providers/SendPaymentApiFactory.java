package app.di.providers;

import app.api.services.SendPaymentApi;

import f.b.d_2;
import f.b.f_2;

import h.a.a;

import retrofit2.t;

/**
 * Supplies SendPaymentApi from ApiServiceModule. It is rebuilt from the current Retrofit value on
 * every get(), with no caching here.
 */
public final class SendPaymentApiFactory implements d_2<SendPaymentApi> {
  private final a<t> privately;

  public SendPaymentApiFactory(a<t> aVar) {
    this.privately = aVar;
  }

  public static SendPaymentApiFactory create(a<t> aVar) {
    return new SendPaymentApiFactory(aVar);
  }

  public static SendPaymentApi proxyProvideSendPaymentApi(t tVar) {
    SendPaymentApi sendPaymentApi = ApiServiceModule.provideSendPaymentApi(tVar);
    f_2.c(sendPaymentApi);
    return sendPaymentApi;
  }

  @Override // h.a.a
  public SendPaymentApi get() {
    return proxyProvideSendPaymentApi(this.privately.get());
  }
}
