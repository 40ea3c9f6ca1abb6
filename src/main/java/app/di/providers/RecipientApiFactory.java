package app.di.providers;

import app.api.services.RecipientApi;

import f.b.d_2;
import f.b.f_2;

import h.a.a;

import retrofit2.t;

/**
 * Supplies RecipientApi from ApiServiceModule. Each get() builds it again from the current
 * Retrofit value, with no caching here.
 */
public final class RecipientApiFactory implements d_2<RecipientApi> {
  private final a<t> privately;

  public RecipientApiFactory(a<t> aVar) {
    this.privately = aVar;
  }

  public static RecipientApiFactory create(a<t> aVar) {
    return new RecipientApiFactory(aVar);
  }

  /**
   * Static, so the API can be built from a Retrofit value without a factory instance.
   */
  public static RecipientApi proxyProvideRecipientApi(t tVar) {
    RecipientApi recipientApi = ApiServiceModule.provideRecipientApi(tVar);
    f_2.c(recipientApi);
    return recipientApi;
  }

  @Override // h.a.a
  public RecipientApi get() {
    return proxyProvideRecipientApi(this.privately.get());
  }
}
