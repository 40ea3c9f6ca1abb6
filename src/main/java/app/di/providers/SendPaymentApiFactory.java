/*
 * Supplies SendPaymentApi: get fetches a Retrofit from the provider in privately, passes it to
 * ApiServiceModule.provideSendPaymentApi, and throws NullPointerException if the module returns
 * null.
 */
package app.di.providers;

import app.api.services.SendPaymentApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class SendPaymentApiFactory implements Factory<SendPaymentApi> {
  private final Provider<Retrofit> privately;

  public SendPaymentApiFactory(Provider<Retrofit> aVar) {
    this.privately = aVar;
  }

  public static SendPaymentApiFactory create(Provider<Retrofit> aVar) {
    return new SendPaymentApiFactory(aVar);
  }

  /**
   * Static, so the same construction and null check can run without a factory instance.
   */
  public static SendPaymentApi proxyProvideSendPaymentApi(Retrofit tVar) {
    SendPaymentApi sendPaymentApi = ApiServiceModule.provideSendPaymentApi(tVar);
    Preconditions.checkNotNull(sendPaymentApi);
    return sendPaymentApi;
  }

  @Override // h.a.a
  public SendPaymentApi get() {
    return proxyProvideSendPaymentApi(this.privately.get());
  }
}
