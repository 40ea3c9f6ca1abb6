/*
 * Supplies the HTTP client: get takes the interceptor set from its provider, passes it to
 * ApiServiceModule.createOkHttpClient, and rejects a null result. No client is kept, so each get
 * goes back to the module.
 */
package app.di.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.Interceptor;

import java.util.Set;

public final class OkHttpClientFactory implements Factory<OkHttpClient> {
   private final Provider<Set<Interceptor>> provider;

   public OkHttpClientFactory(Provider<Set<Interceptor>> aVar) {
      this.provider = aVar;
   }

   public static OkHttpClientFactory create(Provider<Set<Interceptor>> aVar) {
      return new OkHttpClientFactory(aVar);
   }

   /**
    * Static, so the same construction and null check can run without a factory instance.
    */
   public static OkHttpClient proxyProvideOkHttpClient(Set<Interceptor> set) {
      OkHttpClient provideOkHttpClient = ApiServiceModule.createOkHttpClient(set);
      Preconditions.checkNotNull(provideOkHttpClient);
      return provideOkHttpClient;
   }

   @Override
   public OkHttpClient get() {
      return proxyProvideOkHttpClient(this.provider.get());
   }
}
