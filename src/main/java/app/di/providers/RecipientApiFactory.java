/*
 * Supplies RecipientApi: get takes a Retrofit from the provider held in privately, passes it to
 * ApiServiceModule.provideRecipientApi, and rejects a null result with NullPointerException. Each
 * get repeats this with no caching.
 */
package app.di.providers;

import app.api.services.RecipientApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RecipientApiFactory implements Factory<RecipientApi> {
  private final Provider<Retrofit> privately;

  public RecipientApiFactory(Provider<Retrofit> aVar) {
    this.privately = aVar;
  }

  public static RecipientApiFactory create(Provider<Retrofit> aVar) {
    return new RecipientApiFactory(aVar);
  }

  public static RecipientApi proxyProvideRecipientApi(Retrofit tVar) {
    RecipientApi recipientApi = ApiServiceModule.provideRecipientApi(tVar);
    Preconditions.checkNotNull(recipientApi);
    return recipientApi;
  }

  @Override // h.a.a
  public RecipientApi get() {
    return proxyProvideRecipientApi(this.privately.get());
  }
}
